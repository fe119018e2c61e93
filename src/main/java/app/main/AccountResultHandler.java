/*
 * Routes the main screen's results and UI callbacks back into MainActivity and its view model. The
 * login result turns a returned username into a signed-in account, the tab mediator gets its
 * titles here, and drawer selections either open another screen or sign out. Every drawer
 * selection closes the drawer afterwards.
 */
package app.main;

import android.content.Intent;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.data.AvatarRequestHelper;
import app.data.TumblrAccount;
import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.MainActivity;
import io.github.lanveza.tumblrdownloader.ui.about.AboutActivity;
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;
import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import kotlin.text.StringsKt;

public final class AccountResultHandler implements ActivityResultCallback, TabLayoutMediator.TabConfigurationStrategy, NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity mainActivity;

    public AccountResultHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult it = (ActivityResult) obj;
        boolean coldStart = MainActivity.coldStart;
        MainActivity this$0 = this.mainActivity;
        // -1 is Activity.RESULT_OK, so any other result code, such as a cancelled login, leaves
        // the account state untouched.
        if (it.getResultCode() == -1) {
            String str = null;
            Intent intent = it.getData();
            if (intent != null) {
                str = intent.getStringExtra("extra_username");
            }
            // With no username or a blank one there is nothing to build an account from, so the
            // view model reloads its own state instead.
            if (str == null || StringsKt.isBlank(str)) {
                this$0.getViewModel().refresh();
                return;
            }
            MainViewModel viewModel = this$0.getViewModel();
            TumblrAccount account = new TumblrAccount(str, "https://api.tumblr.com/v2/blog/" + str + "/avatar/512", viewModel.getApplication().getString(R.string.status_logged_in), true);
            // The account is stored before it is published, so anything reacting to the new state
            // can already read the saved copy.
            AvatarRequestHelper.save(viewModel.getApplication(), account);
            viewModel.accountState.setValue(account);
        }
    }

    /** The tab titles: the link input, then the queue. */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Only position 0 gets the download title; every other position, including 1, gets the
        // queue title.
        tab.setText(position == 0 ? R.string.tab_download : R.string.tab_queue);
    }

    /** The drawer menu: sign in, settings, about, and sign out (shown only while signed in). */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity this$0 = this.mainActivity;
        int id = item.getItemId();
        if (id == R.id.nav_sign_in) {
            // Sign-in goes through the activity's result launcher so that the login screen's
            // result comes back to onActivityResult above.
            this$0.permissionLauncher.launch(new Intent(this$0, TumblrLoginActivity.class));
        } else if (id == R.id.nav_settings) {
            this$0.startActivity(new Intent(this$0, SettingsActivity.class));
        } else if (id == R.id.nav_about) {
            this$0.startActivity(new Intent(this$0, AboutActivity.class));
        } else if (id == R.id.action_clear_account_download_list) {
            this$0.getViewModel().logout();
        }
        // The drawer closes after any item, including ids not matched above, and returning true
        // marks the item as handled.
        this$0.binding.d.closeDrawer(GravityCompat.START);
        return true;
    }
}

/*
 * Collects two flows for MainActivity, chosen by kind. Kind 0 receives the download list and
 * enables or disables two toolbar menu items from the items' states; any other kind receives a
 * TumblrAccount and redraws the navigation drawer header and the sign-out item. Both branches
 * update views right away and return Unit without suspending.
 */
package app.main;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import app.data.TumblrAccount;
import databinding.ActivityMainBinding;
import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.download.queue.DownloadItem;
import app.download.queue.DownloadState;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class NavHeaderUpdater implements FlowCollector {
    public final int kind;
    public final MainActivity activity;

    public NavHeaderUpdater(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        String str;
        switch (this.kind) {
            case 0:
                List items = (List) value;
                boolean hasResumable = false;
                boolean isActive = false;
                // For an empty list both loops are skipped, so both flags stay false and both menu
                // items end up disabled.
                boolean isEmpty = (items instanceof Collection) && items.isEmpty();
                MainActivity mainActivity = this.activity;
                if (!isEmpty) {
                    Iterator it = items.iterator();
                    // The scan stops at the first DOWNLOADING or QUEUED item; one such item is
                    // enough to set the flag.
                    while (it.hasNext()) {
                        DownloadState downloadStatus = ((DownloadItem) it.next()).status;
                        if (downloadStatus == DownloadState.DOWNLOADING || downloadStatus == DownloadState.QUEUED) {
                            isActive = true;
                            break;
                        }
                    }
                }
                if (!((items instanceof Collection) && items.isEmpty())) {
                    Iterator it2 = items.iterator();
                    while (it2.hasNext()) {
                        DownloadState downloadStatus2 = ((DownloadItem) it2.next()).status;
                        // PAUSED and FAILED both count, so a list holding only FAILED items still
                        // sets this flag.
                        if (downloadStatus2 == DownloadState.PAUSED || downloadStatus2 == DownloadState.FAILED) {
                            hasResumable = true;
                            break;
                        }
                    }
                }
                MenuItem menuItem = mainActivity.pasteItem;
                // The menu items may still be null if the options menu has not been created yet,
                // so a missing item is skipped instead of dereferenced.
                if (menuItem != null) {
                    menuItem.setEnabled(isActive);
                }
                MenuItem menuItem2 = mainActivity.downloadItem;
                if (menuItem2 != null) {
                    menuItem2.setEnabled(hasResumable);
                }
                return Unit.INSTANCE;
            default:
                TumblrAccount account = (TumblrAccount) value;
                MainActivity mainActivity2 = this.activity;
                ActivityMainBinding binding = mainActivity2.binding;
                // The first header view holds the avatar, username and status views looked up
                // below.
                View headerView = ((NavigationView) binding.navView).getHeaderView(0);
                ImageView avatarImage = headerView.findViewById(R.id.header_avatar_image);
                TextView usernameText = headerView.findViewById(R.id.header_username_text);
                TextView statusText = headerView.findViewById(R.id.header_status_text);
                boolean isLoggedIn = account.isLoggedIn;
                String name;
                // A logged-in account with a null username shows a placeholder, while a logged-out
                // account always shows the not-logged-in text whatever username it carries.
                if (isLoggedIn) {
                    name = account.username;
                    if (name == null) {
                        name = mainActivity2.getString(R.string.account_username_placeholder);
                    }
                } else {
                    name = mainActivity2.getString(R.string.account_status_not_logged_in);
                }
                usernameText.setText(name);
                if (isLoggedIn) {
                    String status = account.status;
                    // A null status is treated as empty so that one blank check covers both cases,
                    // and then the default status text is used.
                    String status2 = status == null ? "" : status;
                    if (StringsKt.isBlank(status2)) {
                        status2 = mainActivity2.getString(R.string.account_status_default);
                    }
                    // The chosen status is passed as the format argument of the logged-in string,
                    // so the header reads as that template filled with it.
                    str = mainActivity2.getString(R.string.account_status_logged_in, status2);
                } else {
                    str = mainActivity2.getString(R.string.account_status_logged_out);
                }
                statusText.setText(str);
                Drawable errorDrawable = ContextCompat.getDrawable(mainActivity2, R.drawable.ic_account_24px);
                // The same account icon serves as placeholder while loading and as fallback when
                // the URL is null or fails, and circleCrop renders the avatar round.
                Glide.with(mainActivity2).load(account.avatarUrl).placeholder(errorDrawable).error(errorDrawable).circleCrop().into(avatarImage);
                // 0 is View.VISIBLE, so the status line shows in both the logged-in and logged-out
                // cases.
                statusText.setVisibility(0);
                MenuItem findItem = ((NavigationView) mainActivity2.binding.navView).getMenu().findItem(R.id.action_clear_account_download_list);
                if (findItem != null) {
                    // The sign-out drawer item is visible only while the account is logged in.
                    findItem.setVisible(isLoggedIn);
                }
                return Unit.INSTANCE;
        }
    }
}

package app.main;

import android.content.Intent;

import app.data.AvatarRequestHelper;
import app.data.TumblrAccount;
import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.MainActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import kotlin.text.StringsKt;

public final class AccountResultHandler implements ActivityResultCallback {
    public final MainActivity mainActivity;

    public AccountResultHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult it = (ActivityResult) obj;
        boolean coldStart = MainActivity.coldStart;
        MainActivity this$0 = this.mainActivity;
        // -1 is Activity.RESULT_OK. Any other result code is ignored.
        if (it.getResultCode() == -1) {
            String str = null;
            Intent intent = it.getData();
            if (intent != null) {
                str = intent.getStringExtra("extra_username");
            }
            // A missing or blank username refreshes the view model instead of building an account.
            if (str == null || StringsKt.isBlank(str)) {
                this$0.getViewModel().refresh();
                return;
            }
            MainViewModel viewModel = this$0.getViewModel();
            TumblrAccount account = new TumblrAccount(str, "https://api.tumblr.com/v2/blog/" + str + "/avatar/512", viewModel.getApplication().getString(R.string.status_logged_in), true);
            // Saved before being published to accountState.
            AvatarRequestHelper.save(viewModel.getApplication(), account);
            viewModel.accountState.setValue(account);
        }
    }
}

package app.main;

import android.content.Intent;

import app.data.AvatarRequestHelper;
import app.data.TumblrAccount;
import events.ValueListener;
import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.MainActivity;
import result.ResultCallback;
import result.ResultData;
import text.Strings;

public final class AccountResultHandler implements ResultCallback, ValueListener {
    public final MainActivity mainActivity;

    public AccountResultHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ResultData it = (ResultData) obj;
        boolean coldStart = MainActivity.coldStart;
        MainActivity this$0 = this.mainActivity;
        // -1 is Activity.RESULT_OK. Any other result code is ignored.
        if (it.resultCode == -1) {
            String str = null;
            Intent intent = it.data;
            if (intent != null) {
                str = intent.getStringExtra("extra_username");
            }
            // A missing or blank username refreshes the view model instead of building an account.
            if (str == null || Strings.isBlank(str)) {
                this$0.getViewModel().refresh();
                return;
            }
            MainViewModel viewModel = this$0.getViewModel();
            TumblrAccount account = new TumblrAccount(str, "https://api.tumblr.com/v2/blog/" + str + "/avatar/512", viewModel.application.getString(R.string.status_logged_in), true);
            // Saved before being published to accountState.
            AvatarRequestHelper.save(viewModel.application, account);
            viewModel.accountState.setValue(account);
        }
    }
}

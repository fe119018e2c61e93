/*
 * Handles dialog button clicks for two hosts, chosen by the action number. Action 0 expects a
 * MainActivity and resets the clipboard, the remembered URL and the download status; any other
 * action expects a TumblrLoginActivity and starts login navigation in its lifecycle scope. The
 * host must match the action or the cast throws ClassCastException.
 */
package app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import util.JobsKt;
import io.github.lanveza.tumblrdownloader.ui.MainActivity;
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;
import kotlin.ResultKt;
import app.login.flow.LoginNavigator;
import queue.ClearAll;

import java.util.Set;

public final class DialogActionHandler implements DialogInterface.OnClickListener {
    public final int action;
    public final AppCompatActivity host;

    public DialogActionHandler(AppCompatActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.action) {
            case 0:
                boolean coldStart = MainActivity.coldStart;
                MainActivity this$0 = (MainActivity) this.host;
                try {
                    ((ClipboardManager) this$0.clipboardManagerLazy.getValue()).setPrimaryClip(ClipData.newPlainText(null, ""));
                } catch (Throwable th) {
                    // A clipboard failure is wrapped and the result discarded, so the reset below
                    // still runs.
                    ResultKt.createFailure(th);
                }
                MainViewModel viewModel = this$0.getViewModel();
                // Forgets the remembered URL, then posts ClearAll to reset the download status.
                viewModel.preferences.edit().remove("last_auto_detected_url").apply();
                viewModel.downloadManager.sendCommand(ClearAll.INSTANCE);
                return;
            default:
                TumblrLoginActivity this$02 = (TumblrLoginActivity) this.host;
                // Tying the coroutine to the login activity's lifecycle scope cancels the
                // navigation if that activity is destroyed first.
                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this$02);
                JobsKt.launchJob(lifecycleScope, c -> new LoginNavigator(this$02).invoke(c));
                return;
        }
    }
}

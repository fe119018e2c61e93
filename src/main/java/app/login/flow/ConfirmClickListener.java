/*
 * Handles the confirm button of a login dialog. When built with clearSession set, it first
 * launches a LoginRefresher job on the activity's lifecycle scope. In either case it then closes
 * the activity with result code -1 (RESULT_OK).
 */
package app.login.flow;

import util.JobsKt;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction. It decides whether the refresh job is launched before the activity
     * closes.
     */
    public final boolean clearSession;
    public final TumblrLoginActivity activity;

    public ConfirmClickListener(boolean clearSession, TumblrLoginActivity tumblrLoginActivity) {
        this.clearSession = clearSession;
        this.activity = tumblrLoginActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean clearSession = this.clearSession;
        TumblrLoginActivity tumblrLoginActivity = this.activity;
        if (clearSession) {
            JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(tumblrLoginActivity), c -> new LoginRefresher(tumblrLoginActivity).invoke(c));
        }
        tumblrLoginActivity.setResult(-1);
        tumblrLoginActivity.finish();
    }
}

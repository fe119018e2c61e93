/*
 * When the dialog it is attached to is cancelled, closes the login activity it holds, reporting -1
 * (the platform's RESULT_OK) as the result code.
 */
package app.login.flow;

import android.app.Activity;
import android.content.DialogInterface;

import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;

public final class CancelClickListener implements DialogInterface.OnCancelListener {
    public final TumblrLoginActivity activity;

    public CancelClickListener(TumblrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Activity activity = this.activity;
        activity.setResult(-1);
        activity.finish();
    }
}

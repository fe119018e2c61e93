/*
 * Runs CookieSyncer.sync on the IO dispatcher and reports its Boolean result in an authentication
 * alert that has an OK button and a cancel handler.
 */
package app.login.flow

import android.app.AlertDialog
import app.data.CookieSyncer
import io.github.lanveza.tumblrdownloader.R
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginStatusDialog(private val activity: TumblrLoginActivity) {
    suspend operator fun invoke() {
        val active = withContext(Dispatchers.IO) { CookieSyncer.sync(activity) }
        val title = activity.getString(R.string.authentication_required)
        // A true result gives the success text plus the dash-loading error on a second line, while
        // false gives only the failure text.
        val message = if (active) {
            "${activity.getString(R.string.authentication_success)}\n${activity.getString(R.string.error_loading_dash)}"
        } else {
            activity.getString(R.string.authentication_failure)
        }

        // The OK listener receives the same result flag, and cancelling goes to a separate
        // listener.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, ConfirmClickListener(active, activity))
            .setOnCancelListener(CancelClickListener(activity))
            .show()
    }
}

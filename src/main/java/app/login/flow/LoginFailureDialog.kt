/*
 * Runs two checks off the main thread, the account check first and then the cookie check, and
 * shows an authentication-required alert only when both return true.
 */
package app.login.flow

import android.app.AlertDialog
import app.data.AccountChecker
import app.data.CookieValidityCheck
import app.main.DialogActionHandler
import io.github.lanveza.tumblrdownloader.R
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginFailureDialog(private val activity: TumblrLoginActivity) {
    suspend operator fun invoke() {
        val isLoggedInAccount = withContext(Dispatchers.IO) { AccountChecker(activity) }
        // Returning here skips the cookie check entirely when the account check fails.
        if (!isLoggedInAccount) return

        val isValidCookie = withContext(Dispatchers.IO) { CookieValidityCheck.check(activity) }
        // When the cookie check is false, the method ends without showing anything.
        if (isValidCookie) {
            // The dialog is built after withContext has returned, so it runs in the caller's
            // context rather than on IO.
            AlertDialog.Builder(activity)
                .setTitle(R.string.authentication_required)
                .setMessage(R.string.error_loading_dash)
                .setPositiveButton(android.R.string.ok, DialogActionHandler(activity, 1))
                .show()
        }
    }
}

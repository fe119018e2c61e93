/*
 * Calls CookieSync.sync for the activity in the caller's coroutine context, suspending until it
 * completes.
 */
package app.login.flow

import app.data.CookieSync
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity

class LoginNavigator(private val activity: TumblrLoginActivity) {
    suspend operator fun invoke() {
        CookieSync.sync(activity)
    }
}

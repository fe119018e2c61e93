/*
 * Suspends in the caller's coroutine context until CookieSync.sync finishes for this activity.
 */
package app.login.flow

import app.data.CookieSync
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity

class LoginRefresher(private val activity: TumblrLoginActivity) {
    suspend operator fun invoke() {
        CookieSync.sync(activity)
    }
}

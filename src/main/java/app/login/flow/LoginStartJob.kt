/*
 * Syncs in two steps: CookieSyncer first on the IO dispatcher, then CookieSync in the caller's own
 * context.
 */
package app.login.flow

import app.data.CookieSync
import app.data.CookieSyncer
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginStartJob(private val activity: TumblrLoginActivity) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            CookieSyncer.sync(activity)
        }
        // Starts only after the IO step has completed.
        CookieSync.sync(activity)
    }
}

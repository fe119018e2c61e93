package startup

import android.content.Context
import app.data.CookieRestorer
import app.data.CookieStoreMigration

/** At start: move the legacy cookie store into the database once, then put the saved cookies into the WebView. */
class StartupTask(private val context: Context) {
    suspend operator fun invoke() {
        CookieStoreMigration(context)
        CookieRestorer(context)
    }
}

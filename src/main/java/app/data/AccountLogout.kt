/*
 * Signs out by clearing the stored cookie row, the saved account JSON preference and every WebView
 * cookie.
 */
package app.data

import android.content.Context
import android.webkit.CookieManager
import io.github.lanveza.tumblrdownloader.db.AppDatabase

suspend fun AccountLogout(context: Context) {
    AppDatabase.getInstance(context).cookieDao().clear()
    context.getSharedPreferences("tumblr_account", 0)
        .edit()
        .remove("account_json")
        .apply()
    CookieManager.getInstance().apply {
        removeAllCookies(null)
        // Flushing writes the emptied cookie store to persistent storage.
        flush()
    }
}

/*
 * Reads the database cookie row, parses its JSON object and passes each key and value to
 * CookieHelper.setCookie on the WebView cookie store.
 */
package app.data

import android.content.Context
import android.webkit.CookieManager
import io.github.lanveza.tumblrdownloader.db.AppDatabase
import org.json.JSONObject

// Loads the saved cookie JSON into the WebView cookie store; true when it was applied
suspend fun CookieRestorer(context: Context): Boolean {
    val entity = AppDatabase.getInstance(context)
        .cookieDao()
        .getCookie() ?: return false

    val json = entity.cookiesJson ?: return false

    if (json.isBlank()) return false

    val cm = CookieManager.getInstance()

    // Any exception while parsing or setting turns the result into false, and the store is then
    // not flushed.
    val ok = runCatching {
        val cookies = JSONObject(json)
        cookies.keys().forEach { k ->
            val v = cookies.optString(k, "")
            CookieHelper.setCookie(cm, k, v)
        }
        true
    }.getOrDefault(false)

    if (ok) cm.flush()
    return ok
}

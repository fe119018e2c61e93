/*
 * Copies WebView cookies for each CookieHelper.cookieUrls domain into a JSON object keyed by
 * domain and saves it in the database cookie row. Returns true when something was saved; with
 * nothing collected it clears the stored cookies and returns false.
 */
package app.data

import android.content.Context
import android.webkit.CookieManager
import app.db.CookieEntity
import io.github.lanveza.tumblrdownloader.db.AppDatabase
import org.json.JSONObject

object CookieSyncer {
    suspend fun sync(context: Context): Boolean {
        val cookieManager = CookieManager.getInstance()
        val json = JSONObject()
        // A domain is added only if it has a cookie whose cleaned text is not blank, so the JSON
        // may hold fewer keys than cookieUrls.
        CookieHelper.cookieUrls.forEach { domain ->
            cookieManager.getCookie(domain)
                ?.let { CookieHelper.cleanCookie(it) }
                ?.takeIf { it.isNotBlank() }
                ?.let { json.putOpt(domain, it) }
        }

        cookieManager.flush()

        return if (json.length() > 0) {
            val cookieDao = AppDatabase.getInstance(context).cookieDao()
            val existing = cookieDao.getCookie()
            // Keep the stored row's other fields, replace only the cookies and the timestamp
            cookieDao.insert(
                CookieEntity.copy(existing ?: CookieEntity(null, 0L, false, 0),
                    json.toString(),
                    System.currentTimeMillis(), false, 8
                )
            )
            true
        } else {
            AppDatabase.getInstance(context).cookieDao().clear()
            false
        }
    }
}

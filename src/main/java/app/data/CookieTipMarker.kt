/*
 * Inserts the current cookie row, or a blank one when none exists, with the tip-shown flag set to
 * true.
 */
package app.data

import android.content.Context
import app.db.CookieEntity
import io.github.lanveza.tumblrdownloader.db.AppDatabase

suspend fun CookieTipMarker(context: Context) {
    val db = AppDatabase.getInstance(context).cookieDao()
    val current = db.getCookie() ?: CookieEntity(null, 0L, false, 0)
    db.insert(CookieEntity.copy(current, null, 0L, true, 6))
}

/*
 * Returns true only when the database holds a non-blank cookie JSON; a missing row counts as
 * false.
 */
package app.data

import android.content.Context
import io.github.lanveza.tumblrdownloader.db.AppDatabase

suspend fun AccountChecker(context: Context): Boolean {
    val json = AppDatabase.getInstance(context).cookieDao().getCookie()?.cookiesJson
    if (json.isNullOrBlank()) return false

    return true
}

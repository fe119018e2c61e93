/*
 * The three old preference values become one CookieEntity, and the preference file is then
 * emptied.
 */
package app.data

import android.content.Context
import app.db.CookieEntity
import io.github.lanveza.tumblrdownloader.db.AppDatabase

// Moves cookie data kept in the old SharedPreferences store into the database
suspend fun CookieStoreMigration(context: Context) {

    val dao = AppDatabase.getInstance(context).cookieDao()
    // An existing database row wins, and the old preference values are left untouched.
    if (dao.getCookie() != null) return

    val prefs = context.getSharedPreferences("tumblr_cookie_store", Context.MODE_PRIVATE)

    val json = prefs.getString("saved_tumblr_cookies", null)
    val ts   = prefs.getLong("saved_tumblr_cookies_at", 0L)
    val tip  = prefs.getBoolean("cookie_tip_shown", false)

    // All three at their defaults means nothing was saved, so no empty row is inserted.
    if (json.isNullOrBlank() && ts == 0L && !tip) return

    dao.insert(
        CookieEntity(
            json,
            ts,
            tip,
            0
        )
    )

    // Clearing follows the insert, so a failed insert leaves the preferences for a later run.
    prefs.edit().clear().apply()
}

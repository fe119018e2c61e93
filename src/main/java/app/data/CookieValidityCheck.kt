/*
 * Returns true unless a stored cookie row exists with tipShown set; a missing row also returns
 * true.
 */
package app.data

import android.content.Context
import io.github.lanveza.tumblrdownloader.db.AppDatabase

object CookieValidityCheck {
    suspend fun check(context:Context):Boolean{
        val cookieEntity = AppDatabase.getInstance(context).cookieDao().getCookie()
        return cookieEntity?.tipShown != true
    }
}

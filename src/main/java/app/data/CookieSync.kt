package app.data

import android.content.Context

/** The session as the screens ask for it; each call is one of the cookie functions beside it. */
object CookieSync {
    suspend fun waitForCookies(timeout: Long, interval: Long): Boolean = CookieHelper.waitForCookiesSync(timeout, interval)

    /** True when a cookie row with cookies is saved. */
    suspend fun hasSession(context: Context): Boolean = AccountChecker(context)

    /** Puts the saved cookies back into the WebView cookie store; true when they were applied. */
    suspend fun validateSession(context: Context): Boolean = CookieRestorer(context)

    /** Saves the WebView's current cookies. */
    suspend fun refreshSession(context: Context) {
        CookieSyncer.sync(context)
    }

    /** Signs out: the cookie row, the saved account and the WebView cookies. */
    suspend fun clearSession(context: Context) = AccountLogout(context)

    /** Marks the one-time cookie tip as shown. */
    suspend fun sync(context: Context) = CookieTipMarker(context)
}

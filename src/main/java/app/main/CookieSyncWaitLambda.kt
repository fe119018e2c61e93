/*
 * Returns CookieSync's cookie-wait result, awaited before retrying a pending login URL.
 */
package app.main

import app.data.CookieSync

suspend fun cookieSyncWaitLambda(): Boolean {
        return CookieSync.waitForCookies(5000L, 300L)
    }

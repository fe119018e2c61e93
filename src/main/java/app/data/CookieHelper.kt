package app.data

import android.webkit.CookieManager
import kotlinx.coroutines.delay

/** Moves the site's cookies between the WebView cookie store and the saved cookie row. */
object CookieHelper {
    /** The origins whose cookies are saved, under these keys, in the cookie row's JSON. */
    val cookieUrls = listOf("https://www.tumblr.com", "https://tumblr.com")

    /** Sets each cookie of a stored "a=1; b=2" header for the origin; CookieManager takes one per call. */
    fun setCookie(cm: CookieManager, url: String, header: String) {
        cleanCookie(header).split("; ").filter { it.isNotEmpty() }.forEach { cm.setCookie(url, it) }
    }

    /** The header with each cookie trimmed and empty pieces dropped. */
    fun cleanCookie(header: String): String =
        header.split(';').map { it.trim() }.filter { it.isNotEmpty() }.joinToString("; ")

    /** Polls the WebView cookie store every [interval] ms until the site has cookies; false after [timeout] ms. */
    suspend fun waitForCookiesSync(timeout: Long, interval: Long): Boolean {
        val cookieManager = CookieManager.getInstance()
        val startTime = System.currentTimeMillis()
        while (true) {
            cookieManager.flush()
            if (cookieUrls.any { !cookieManager.getCookie(it).isNullOrBlank() }) return true
            val elapsed = System.currentTimeMillis() - startTime
            if (elapsed >= timeout) return false
            delay(interval)
        }
    }
}

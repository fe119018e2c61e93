/*
 * Normalizes a pasted link and rejects it if it is not a share link or is private, then tries a
 * public fetch before an authenticated one. A non-empty public success is returned at once. A
 * login-required result falls back only when the WebView holds usable Tumblr cookies.
 */
package app.data

import android.webkit.CookieManager
import app.download.queue.MediaQualitySettings
import java.util.Locale

object ShareLinkResolver {
    suspend fun resolve(inputUrl: String, session: MediaQualitySettings): MediaResult {
        val url = inputUrl.trim()
            .replace(ShareLinkPatterns.cleanupRegex, "")
            .trimEnd('?', '&', ' ')

        if (!ShareLinkPatterns.shareLinkRegex.containsMatchIn(url.trim())) {
            return ErrorResult("Not a valid Tumblr share link")
        }
        if (url.contains("/private/")) {
            return ErrorResult("Private Tumblr posts are not supported yet")
        }

        val public = ShareLinkPatterns.fetchPublic(url, session)
        if (public is SuccessResult && public.media.isNotEmpty()) return public

        // Other public failures and empty public successes go straight to the authenticated fetch.
        if (public is LoginRequiredResult) {
            val cookieManager = CookieManager.getInstance()
            val hasCookies = listOf("https://www.tumblr.com", "https://tumblr.com").any { domain ->
                val cookie = cookieManager.getCookie(domain) ?: return@any false
                // A cookie string counts only with an entry other than _cfuvid; for example
                // "_cfuvid=abc" alone gives false.
                cookie.split(';').any { part ->
                    val entry = part.trim()
                    entry.isNotBlank() &&
                        !entry.lowercase(Locale.ROOT).startsWith("_cfuvid=")
                }
            }
            if (!hasCookies) return public
        }

        val result = ShareLinkPatterns.fetchAuthenticated(url, session)
        return if (result is SuccessResult && result.media.isEmpty()) EmptyResult() else result
    }
}

package app.data

import app.download.PlainHttpClientFactory
import app.download.queue.ImageSizeParser
import app.download.queue.MediaQualitySettings
import app.download.queue.MediaType
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The link patterns of the site, and the fetch and parse of a post page.
 */
object ShareLinkPatterns {
    // A post link: www.tumblr.com/<blog>/<id>, <blog>.tumblr.com/post/<id> (or /private/<id>), or a short link.
    private const val LINK = """https?://(?:(?:www\.)?tumblr\.com/[\w-]+/\d+|[\w-]+\.tumblr\.com/(?:post|private)/\d+|tmblr\.co/[\w-]+)"""

    // Tracking parameters that a share sheet appends.
    val cleanupRegex = Regex("""[?&](?:source|utm_\w+)=[^&#\s]*""")

    val shareLinkRegex = Regex("^$LINK(?:[/?#]\\S*)?$")

    // The first post link inside any text.
    @JvmField
    val urlRegex = Regex("$LINK[^\\s\"'<>]*")

    private val shortLinkRegex = Regex("""^https?://tmblr\.co/""")
    private val loginRegex = Regex("""^https?://(?:www\.)?tumblr\.com/login""")
    private val titleRegex = Regex("""<meta property="og:title" content="([^"]*)"""")
    // An attribute that holds media URLs: an image's srcset or a video source's src.
    private val mediaBlockRegex = Regex("""\bsrc(?:set)?="([^"]+)"""")
    private val mediaUrlRegex = Regex("""https?:(?:\\?/){2}[\w.-]+\.media\.tumblr\.com\\?/[^\s"'<>,]+""")
    private val videoRegex = Regex("""\.(?:mp4|mov|webm|m3u8)(?:[?#]|$)""", RegexOption.IGNORE_CASE)

    // Built for each resolve, so that each takes the proxy setting and the WebView cookie store of the moment.
    private fun client() = OkHttpClientFactory.DEFAULT.invoke() as OkHttpClient

    suspend fun fetchPublic(url: String, session: MediaQualitySettings): MediaResult = resolve(url, session)

    suspend fun fetchAuthenticated(url: String, session: MediaQualitySettings): MediaResult = resolveMedia(url, session)

    /** The post without cookies. */
    suspend fun resolve(url: String, media: MediaQualitySettings): MediaResult {
        val postUrl = expand(url) ?: return ErrorResult("Could not open the short link")
        return fetchPage(client().newBuilder().cookieJar(CookieJar.NO_COOKIES).build().newCall(Request.Builder().url(postUrl).build()), media)
    }

    /** The post with the cookies of the WebView sign-in. */
    suspend fun resolveMedia(url: String, media: MediaQualitySettings): MediaResult {
        val postUrl = expand(url) ?: return ErrorResult("Could not open the short link")
        return fetchPage(client().newCall(Request.Builder().url(postUrl).build()), media)
    }

    // Follows a short link hop by hop to the post; null when a hop fails or has no Location.
    private suspend fun expand(url: String): String? = withContext(Dispatchers.IO) {
        var current: String? = url
        val plainClient = PlainHttpClientFactory.INSTANCE.invoke() as OkHttpClient
        var hops = 0
        while (current != null && shortLinkRegex.containsMatchIn(current) && hops++ < 5) {
            current = try {
                plainClient.newCall(Request.Builder().url(current).build()).execute().use { response ->
                    response.header("Location")?.let { response.request.url.resolve(it)?.toString() }
                }
            } catch (e: IOException) {
                null
            }
        }
        current
    }

    suspend fun fetchPage(call: Call, media: MediaQualitySettings): MediaResult {
        val url = call.request().url.toString()
        val response = try {
            withContext(Dispatchers.IO) {
                call.execute().use { HttpResponse(it.body?.string(), it.code, it.request.url.toString()) }
            }
        } catch (e: IOException) {
            return ErrorResult(e.message ?: e.javaClass.simpleName)
        }
        if (response.code == 401 || response.code == 403 || loginRegex.containsMatchIn(response.finalUrl)) {
            return LoginRequiredResult(url, "This post needs a signed-in account")
        }
        if (response.code !in 200..299 || response.body == null) {
            return ErrorResult("HTTP " + response.code)
        }
        return parsePage(response.body, response.finalUrl, media)
    }

    /** One media item per image or video of the page, each at the tier that [media] sets for its type. */
    suspend fun parsePage(body: String, url: String, media: MediaQualitySettings): MediaResult = withContext(Dispatchers.Default) {
        val title = titleRegex.find(body)?.let { RegexTransform.truncateCaption(RegexTransform.secondGroupValue(it)) }
            ?: RegexTransform.truncateFallback(url)
        val items = mediaBlockRegex.findAll(body)
            .flatMap {
                @Suppress("UNCHECKED_CAST")
                (RegexTransform.extractGroups(it) as Sequence<String>)
            }
            .distinct()
            .groupBy { sizeless(it) }
            .values.map { pick(it, media) }
        SuccessResult(items.mapTo(ArrayList()) { ParsedTumblrMedia(url, it, title as String, typeOf(it)) })
    }

    @JvmStatic
    fun extractUrls(text: String): List<String> =
        mediaUrlRegex.findAll(text).map { RegexTransform.unescapeUrl(RegexTransform.matchValue(it)) as String }.toList()

    @JvmStatic
    fun unescapeUrl(url: String): String = url.replace("\\/", "/").replace("&amp;", "&")

    private fun typeOf(url: String) = if (videoRegex.containsMatchIn(url)) MediaType.VIDEO else MediaType.IMAGE

    // The URL without its size, the same for every size of one media item.
    private fun sizeless(url: String) =
        listOf(ImageSizeParser.pathSizePattern, ImageSizeParser.suffixSizePattern, ImageSizeParser.shortSuffixPattern)
            .fold(url.lowercase(Locale.ROOT)) { key, size -> key.replace(size, "") }

    // The largest size within the tier's limit, else the smallest there is; a URL without a size counts as the largest.
    private fun pick(candidates: List<String>, media: MediaQualitySettings): String {
        val type = typeOf(candidates[0])
        val limit = when (ResultSwitchMap.`$SwitchMap$app$download$queue$MediaType`[type.ordinal]) {
            1 -> media.videoTier.maxSize
            else -> media.imageTier.maxSize
        }
        val bySize = candidates.sortedBy { ImageSizeParser.extractSize(it, type) ?: Int.MAX_VALUE }
        return bySize.lastOrNull { (ImageSizeParser.extractSize(it, type) ?: Int.MAX_VALUE) <= limit }
            ?: bySize.first()
    }
}

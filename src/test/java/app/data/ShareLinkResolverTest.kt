/*
 * Tests ShareLinkResolver.resolve against pages that SiteStandIn serves from src/test/data/site.
 * The checks cover the media URLs, types and titles it returns, its error results, and the session
 * cookie a gated post needs. Each test starts a new SiteStandIn and first empties CookieManager,
 * so no cookie left by an earlier test signs the resolver in.
 */
package app.data

import android.webkit.CookieManager
import app.download.queue.VideoTier
import app.download.queue.ImageTier
import app.download.queue.MediaQualitySettings
import app.download.queue.MediaType
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SiteStandIn

@RunWith(RobolectricTestRunner::class)
class ShareLinkResolverTest {
    private lateinit var site: SiteStandIn
    /**
     * The highest tiers, used by resolve unless a test passes other ones.
     */
    private val best = MediaQualitySettings(ImageTier.ORIGINAL, VideoTier.BEST)

    @Before
    fun startSite() {
        site = SiteStandIn.start(File("src/test/data/site"))
        CookieManager.getInstance().removeAllCookies(null)
    }

    @After
    fun stopSite() = site.stop()

    /**
     * Blocks on the suspend resolver so tests can assert on its result directly.
     */
    private fun resolve(url: String, quality: MediaQualitySettings = best) = runBlocking { ShareLinkResolver.resolve(url, quality) }

    /**
     * Throws ClassCastException unless the result is a SuccessResult holding ParsedTumblrMedia
     * items.
     */
    private fun urls(result: MediaResult) = (result as SuccessResult).media.map { (it as ParsedTumblrMedia).mediaUrl }

    @Test
    fun publicPostGivesEachMediaItemOnceAtTheChosenTier() {
        // The share URL carries a slug and a query string. The expected sourceUrl below keeps the
        // slug but drops the query.
        val result = resolve("https://www.tumblr.com/artblog/700000000001/sunset-over-the-harbour?source=share") as SuccessResult
        assertEquals(
            listOf(
                "https://64.media.tumblr.com/a1b2c3/s2048x1152/sunset.jpg",
                "https://64.media.tumblr.com/d4e5f6/s2048x1152/harbour.png",
                "https://va.media.tumblr.com/tumblr_q9w8e7_720.mp4",
            ),
            urls(result),
        )
        val first = result.media[0] as ParsedTumblrMedia
        assertEquals("https://www.tumblr.com/artblog/700000000001/sunset-over-the-harbour", first.sourceUrl)
        assertEquals("Sunset over the harbour", first.title)
        // Two images and then one video, in that order.
        assertEquals(listOf(MediaType.IMAGE, MediaType.IMAGE, MediaType.VIDEO), result.media.map { (it as ParsedTumblrMedia).type })

        // LARGE and SD pick the s1280x720 image size and the _480 video, where the best tiers gave
        // s2048x1152 and _720. The blog-subdomain /post/ form of the same post resolves to the
        // same media.
        val smaller = MediaQualitySettings(ImageTier.LARGE, VideoTier.SD)
        assertEquals(
            listOf(
                "https://64.media.tumblr.com/a1b2c3/s1280x720/sunset.jpg",
                "https://64.media.tumblr.com/d4e5f6/s1280x720/harbour.png",
                "https://va.media.tumblr.com/tumblr_q9w8e7_480.mp4",
            ),
            urls(resolve("https://artblog.tumblr.com/post/700000000001", smaller)),
        )
    }

    @Test
    fun invalidAndPrivateLinksGiveTheirErrors() {
        // A foreign host, a /private/ path and a post the site lacks each give their own
        // ErrorResult. The missing post reports its HTTP status as the message.
        assertEquals(ErrorResult("Not a valid Tumblr share link"), resolve("https://example.com/artblog/700000000001"))
        assertEquals(ErrorResult("Private Tumblr posts are not supported yet"), resolve("https://artblog.tumblr.com/private/700000000003/tumblr_x1"))
        assertEquals(ErrorResult("HTTP 404"), resolve("https://www.tumblr.com/artblog/700000000009"))
    }

    @Test
    fun signInGatedPostNeedsTheSessionCookie() {
        val url = "https://www.tumblr.com/artblog/700000000002"
        assertEquals(LoginRequiredResult(url, "This post needs a signed-in account"), resolve(url))

        // A cookie other than SiteStandIn.SESSION_COOKIE still gives LoginRequiredResult. Only the
        // session cookie unlocks the post's media.
        CookieManager.getInstance().setCookie("https://www.tumblr.com", "_cfuvid=abc")
        assertEquals(LoginRequiredResult(url, "This post needs a signed-in account"), resolve(url))

        CookieManager.getInstance().setCookie("https://www.tumblr.com", SiteStandIn.SESSION_COOKIE)
        assertEquals(listOf("https://64.media.tumblr.com/f7a8b9/s1280x720/night.jpg"), urls(resolve(url)))
    }

    @Test
    fun shortLinkResolvesToItsPost() {
        // The link is first cut out of the surrounding text with ShareLinkPatterns.urlRegex. The
        // tmblr.co short link then ends at the same post with its three items.
        val result = resolve(ShareLinkPatterns.urlRegex.find("Look at this: https://tmblr.co/Zx7Yq1a !")!!.value) as SuccessResult
        assertEquals("https://www.tumblr.com/artblog/700000000001/sunset-over-the-harbour", (result.media[0] as ParsedTumblrMedia).sourceUrl)
        assertEquals(3, result.media.size)
    }
}

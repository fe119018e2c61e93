/*
 * Robolectric tests of the data layer, run against the real application object. They cover the
 * download history save and load, the one-time cookie store migration run through StartupTask,
 * what sign-out clears, the media quality settings, and the theme applied when the application
 * starts. All tests share the AppDatabase singleton, so the teardown waits for the application's
 * start-up jobs before closing it and clearing the field.
 */
package app.data

import android.content.Context
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import app.db.CookieEntity
import app.download.queue.VideoTier
import app.download.queue.DownloadItem
import app.download.queue.DownloadState
import app.download.queue.ImageTier
import app.download.queue.MediaType
import data.SettingsRepository
import io.github.lanveza.tumblrdownloader.TumblrDownloaderApplication
import io.github.lanveza.tumblrdownloader.db.AppDatabase
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import startup.StartupTask

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * Cast to the concrete application class so the tests can reach appScope and call onCreate
     * directly.
     */
    private val context = RuntimeEnvironment.getApplication() as TumblrDownloaderApplication

    @After
    fun closeDatabase() = runBlocking {
        // The start-up jobs finish before the database closes.
        context.appScope.coroutineContext.job.children.forEach { it.join() }
        AppDatabase.instance?.close()
        // Cleared together with the close, so no later test finds the closed instance in this
        // field.
        AppDatabase.instance = null
    }

    /**
     * Each call varies only id, type, status, error and uri. The id also shapes the media URL, the
     * file name and one numeric field, 1000 plus the id's length, so a one-letter id gives 1001.
     */
    private fun item(id: String, type: MediaType, status: DownloadState, error: String?, uri: String?) =
        DownloadItem(id, "https://www.tumblr.com/blog/1", "https://64.media.tumblr.com/$id.jpg", "blog-$id.jpg",
            type, status, 40, error, 1, 3, 1000L + id.length, 2048L, uri, 0L)

    @Test
    fun historySavedThenLoadedGivesTheSameItems() = runBlocking {
        // The items are out of id order and each has a different type and state, so list equality
        // shows that order and every field survive a save followed by a load.
        val items = listOf(
            item("b", MediaType.VIDEO, DownloadState.PAUSED, null, "content://media/external/downloads/7"),
            item("a", MediaType.IMAGE, DownloadState.FAILED, "Connection failed", null),
            item("c", MediaType.UNKNOWN, DownloadState.COMPLETED, null, null),
        )
        DownloadHistorySaver(items, context)
        assertEquals(items, DownloadHistoryLoader(context))

        // A second save replaces the whole history.
        DownloadHistorySaver(items.take(1), context)
        assertEquals(items.take(1), DownloadHistoryLoader(context))
    }

    @Test
    fun legacyCookieStoreMigratesOnceThenTheRowStays() = runBlocking {
        // Fills the legacy preferences file with cookies, a save time and the tip flag, so the
        // test can check that all three reach the database row.
        val legacy = context.getSharedPreferences("tumblr_cookie_store", Context.MODE_PRIVATE)
        legacy.edit().putString("saved_tumblr_cookies", """{"https://www.tumblr.com":"pfg=abc; sid=1"}""")
            .putLong("saved_tumblr_cookies_at", 1234L).putBoolean("cookie_tip_shown", true).commit()

        // Runs the migration and then the cookie restore, in the order used at start.
        StartupTask(context).invoke()

        val dao = AppDatabase.getInstance(context).cookieDao()
        // The expected row holds id 0, the JSON as it was stored, the save time 1234 and the tip
        // flag true.
        val migrated = CookieEntity(0, """{"https://www.tumblr.com":"pfg=abc; sid=1"}""", 1234L, true)
        assertEquals(migrated, dao.getCookie())
        // Once copied, the legacy store is expected to be empty.
        assertTrue(legacy.all.isEmpty())
        // The restore step has put the migrated sid cookie into CookieManager.
        assertTrue(CookieManager.getInstance().getCookie("https://www.tumblr.com").contains("sid=1"))

        // The legacy store gets a new value after the first run, yet the row must stay as first
        // migrated, which shows that the migration happens only once.
        legacy.edit().putString("saved_tumblr_cookies", """{"https://www.tumblr.com":"sid=2"}""").commit()
        StartupTask(context).invoke()
        assertEquals(migrated, dao.getCookie())
    }

    @Test
    fun signOutClearsCookieRowAccountAndWebViewCookies() = runBlocking {
        CookieManager.getInstance().setCookie("https://www.tumblr.com", "sid=1")
        // Setting a cookie and syncing it must report success, so a session exists before
        // sign-out.
        assertTrue(CookieSyncer.sync(context))
        // A saved account lets the test see that sign-out also empties the tumblr_account
        // preferences.
        AvatarRequestHelper.save(context, TumblrAccount("blog", "https://api.tumblr.com/v2/blog/blog/avatar/512", "Logged in", true))
        assertTrue(CookieSync.hasSession(context))

        // Sign-out is expected to clear four things: the cookie row, the session flag, the saved
        // account JSON and CookieManager's cookie for the site.
        CookieSync.clearSession(context)

        assertNull(AppDatabase.getInstance(context).cookieDao().getCookie())
        assertFalse(CookieSync.hasSession(context))
        assertNull(context.getSharedPreferences("tumblr_account", Context.MODE_PRIVATE).getString("account_json", null))
        assertNull(CookieManager.getInstance().getCookie("https://www.tumblr.com"))
    }

    @Test
    fun mediaQualitySettingsRoundTrip() {
        // With nothing stored, the defaults are ORIGINAL for images and BEST for video.
        assertEquals(ImageTier.ORIGINAL, SettingsRepository.getMediaQuality(context).imageTier)
        assertEquals(VideoTier.BEST, SettingsRepository.getMediaQuality(context).videoTier)

        SettingsRepository.setImageTier(context, ImageTier.MEDIUM)
        SettingsRepository.setVideoTier(context, VideoTier.SD)

        assertEquals(ImageTier.MEDIUM, SettingsRepository.getMediaQuality(context).imageTier)
        assertEquals(VideoTier.SD, SettingsRepository.getMediaQuality(context).videoTier)
    }

    @Test
    fun storedThemeIsAppliedAtStart() {
        // A stored "dark" value makes onCreate set MODE_NIGHT_YES.
        context.getSharedPreferences("tumblr_downloader", Context.MODE_PRIVATE).edit().putString("theme_mode", "dark").commit()
        context.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // An unrecognised value falls back to following the system setting.
        context.getSharedPreferences("tumblr_downloader", Context.MODE_PRIVATE).edit().putString("theme_mode", "unknown").commit()
        context.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}

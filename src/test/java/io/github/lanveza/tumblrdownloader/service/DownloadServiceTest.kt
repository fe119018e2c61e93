/*
 * Runs the download queue end to end under Robolectric. DownloadManager takes the commands,
 * DownloadService runs the jobs, and MediaStoreStandIn, registered under MediaStore.AUTHORITY,
 * receives the written files. Each test sets the rate limit and concurrency in the
 * tumblr_downloader preferences, queues media, starts the service, and then polls items.value
 * while moving the main looper's clock. The checks cover a resolved post saved whole, pause and
 * resume, cancelling on removal, the concurrency cap, and retries that end in failure.
 */
package io.github.lanveza.tumblrdownloader.service

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.data.DownloadHistoryLoader
import app.data.ParsedTumblrMedia
import app.download.queue.AppendCandidates
import app.download.queue.DownloadItem
import app.download.queue.DownloadManager
import app.download.queue.DownloadState
import app.download.queue.MediaType
import app.download.queue.PauseItem
import app.download.queue.QueuedCount
import app.download.queue.RemoveItem
import app.download.queue.StartOrResumeItem
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.MediaStoreStandIn
import standin.SiteStandIn

/** The queue through the manager and the service, against the site's stand-in. */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    /**
     * Holds each test's media files, which serve hands to SiteStandIn.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var site: SiteStandIn
    private lateinit var app: Application
    private lateinit var manager: DownloadManager

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Registered under MediaStore's authority so that the writes, the IS_PENDING query and the
        // read-back all go through it.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        manager = DownloadManager(app)
        // Set before any test builds a DownloadService.
        DownloadService.instance = manager.serviceRef
    }

    /**
     * Every test starts site, either through serve or directly, so this lateinit is set by
     * teardown.
     */
    @After
    fun tearDown() = site.stop()

    /**
     * Sets the rate limit in bytes per second and the number of concurrent downloads, which
     * defaults to 1. SharedPreferences.commit writes synchronously, so the values are stored
     * before the call returns.
     */
    private fun settings(rateLimit: Long, concurrent: Int = 1) = app.getSharedPreferences("tumblr_downloader", 0).edit()
        .putLong("rate_limit_bytes_per_second", rateLimit).putInt("max_concurrent_downloads", concurrent).commit()

    /** Media files clip0.mp4, clip1.mp4… of the given sizes on the stand-in. */
    private fun serve(vararg sizes: Int): List<ByteArray> {
        site = SiteStandIn.start(folder.root)
        val media = File(folder.root, "va.media.tumblr.com").apply { mkdirs() }
        // Byte n of file i is (n * 31 + i) cut to a byte; for example, byte 1 of clip1 is 32. This
        // makes the files differ from each other, so a short, shifted or swapped write fails the
        // byte comparison.
        return sizes.mapIndexed { i, size -> ByteArray(size) { (it * 31 + i).toByte() }.also { File(media, "clip$i.mp4").writeBytes(it) } }
    }

    private fun queue(vararg names: String) {
        // Queues each name as a VIDEO ParsedTumblrMedia under va.media.tumblr.com, then idles so
        // that work posted to the main looper has run before the test continues.
        manager.sendCommand(AppendCandidates(names.map {
            ParsedTumblrMedia("https://www.tumblr.com/artblog/1", "https://va.media.tumblr.com/$it", "clip", MediaType.VIDEO)
        }))
        idle()
    }

    private fun startService() = Robolectric.buildService(DownloadService::class.java).create().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(check: () -> Boolean) {
        // Polls for up to 30 seconds and puts the item list in the failure message if time runs
        // out.
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out: ${manager.items.value}", System.currentTimeMillis() < end)
            Thread.sleep(10)
            // Main-thread delays (the debounced save) run as the looper's clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /**
     * The first item whose media URL ends with the name. Throws NoSuchElementException if no item
     * matches.
     */
    private fun item(name: String) = manager.items.value.first { it.mediaUrl.endsWith(name) }

    /**
     * Reads the written file back through the item's content URI.
     */
    private fun written(item: DownloadItem) = app.contentResolver.openInputStream(Uri.parse(item.downloadFileUri))!!.use { it.readBytes() }

    @Test
    fun resolvedPostIsDownloadedWholeAndSaved() {
        site = SiteStandIn.start(File("src/test/data/site"))
        settings(0)
        val events = mutableListOf<Any>()
        // UNDISPATCHED makes the collector subscribe at once, so it is already collecting when
        // handleUrl emits.
        val collector = manager.scope.launch(start = CoroutineStart.UNDISPATCHED) { manager.failureState.collect { events += it } }
        // The flag is set before the launch, so the wait below cannot see it false before the
        // parse has begun.
        manager.isParsing = true
        manager.scope.launch(Dispatchers.IO) { manager.handleUrl("https://www.tumblr.com/artblog/700000000001") }
        waitUntil { manager.items.value.isNotEmpty() && !manager.isParsing }
        // Exactly one QueuedCount event, carrying the post's three media.
        assertEquals(listOf(QueuedCount(3)), events)
        startService()
        // The screen goes away (its view model unregisters the manager): the service keeps its list.
        DownloadService.instance = null
        waitUntil { manager.items.value.all { it.status == DownloadState.COMPLETED } }
        for (item in manager.items.value) {
            val host = Uri.parse(item.mediaUrl)
            // Each file must match, byte for byte, the site file at host plus path, and its
            // IS_PENDING column must be 0, so the entry is no longer pending.
            assertArrayEquals(File("src/test/data/site/" + host.host + host.path).readBytes(), written(item))
            app.contentResolver.query(Uri.parse(item.downloadFileUri), arrayOf(MediaStore.MediaColumns.IS_PENDING), null, null, null)!!.use {
                it.moveToFirst()
                assertEquals(0, it.getInt(0))
            }
        }
        // Collection stops before the history check.
        collector.cancel()
        // The finished list is saved as the history.
        waitUntil { runBlocking { DownloadHistoryLoader(app) }.count { it.status == DownloadState.COMPLETED } == 3 }
    }

    @Test
    fun pauseThenResumeEndsWithTheWholeFile() {
        // At 100,000 bytes per second, a 400,000-byte file needs about four seconds, which leaves
        // time to pause after 50,000 bytes.
        settings(100_000)
        val data = serve(400_000)[0]
        queue("clip0.mp4")
        val first = Robolectric.buildService(DownloadService::class.java).create()
        waitUntil { item("clip0.mp4").downloadedBytes > 50_000 }
        manager.sendCommand(PauseItem(item("clip0.mp4").itemId))
        // Waits for the job to leave activeJobs as well as for PAUSED before the first service is
        // destroyed.
        waitUntil { item("clip0.mp4").status == DownloadState.PAUSED && first.get().activeJobs.isEmpty() }
        first.destroy()
        // Gives any work still running after destroy 600 ms and an idle, so the snapshot below
        // shows the settled paused state.
        Thread.sleep(600)
        idle()
        val paused = item("clip0.mp4")
        // Partly written: at least one byte and fewer than the whole file.
        assertTrue(paused.downloadedBytes in 1 until data.size)
        assertEquals(DownloadState.PAUSED, paused.status)
        settings(0)
        manager.sendCommand(StartOrResumeItem(paused.itemId))
        startService()
        waitUntil { item("clip0.mp4").status == DownloadState.COMPLETED }
        // The resumed download finishes in the same content URI the paused one started, and that
        // entry holds the whole file.
        assertEquals(paused.downloadFileUri, item("clip0.mp4").downloadFileUri)
        assertArrayEquals(data, written(item("clip0.mp4")))
    }

    @Test
    fun removeStopsAndDropsTheItem() {
        // At 50,000 bytes per second, the 400,000-byte download is still running when the remove
        // arrives.
        settings(50_000)
        serve(400_000)
        queue("clip0.mp4")
        val service = startService()
        waitUntil { item("clip0.mp4").downloadedBytes > 0 }
        // single() also fails unless exactly one job is running.
        val job = service.activeJobs.values.single()
        manager.sendCommand(RemoveItem(item("clip0.mp4").itemId))
        waitUntil { service.activeJobs.isEmpty() }
        // The removed item's job is cancelled rather than left to finish, and the item leaves the
        // list.
        assertTrue(job.isCancelled)
        assertEquals(emptyList<DownloadItem>(), manager.items.value)
    }

    @Test
    fun concurrencyLimitHolds() {
        // Three files with room for two at a time. The variable most keeps the highest count seen,
        // either of active jobs or of DOWNLOADING items, and must end at exactly 2, neither below
        // nor above.
        settings(200_000, concurrent = 2)
        val data = serve(150_000, 150_000, 150_000)
        queue("clip0.mp4", "clip1.mp4", "clip2.mp4")
        val service = startService()
        var most = 0
        waitUntil {
            most = maxOf(most, service.activeJobs.size, manager.items.value.count { it.status == DownloadState.DOWNLOADING })
            manager.items.value.all { it.status == DownloadState.COMPLETED }
        }
        assertEquals(2, most)
        data.forEachIndexed { i, bytes -> assertArrayEquals(bytes, written(item("clip$i.mp4"))) }
    }

    @Test
    fun failingMediaIsRetriedThenFailed() {
        settings(0)
        serve()
        // No file is written, so gone.mp4 gets HTTP 404.
        queue("gone.mp4")
        startService()
        waitUntil { item("gone.mp4").status == DownloadState.FAILED }
        // Three retries are used before FAILED, and the HTTP status remains as the message.
        assertEquals(3, item("gone.mp4").retryCount)
        assertEquals("HTTP 404", item("gone.mp4").errorMessage)
    }
}

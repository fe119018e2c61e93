/*
 * Drives MainActivity through a MainScreen helper that launches it, settles the main looper, and
 * reports the queue's items. The tests cover links that arrive by share intent, by typing and from
 * the clipboard, the queue page's menu, rows and confirm dialogs, history restored at start,
 * drawer and tab navigation, and screens rebuilt after a theme or language choice in Settings.
 * Tests that set runService to false check queued states only. The others wait until every item of
 * the shared post has completed.
 */
package io.github.lanveza.tumblrdownloader.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.data.DownloadHistorySaver
import app.download.queue.DownloadItem
import app.download.queue.DownloadState
import app.download.queue.ThemeMode
import app.download.queue.MediaType
import app.download.queue.ProgressUpdate
import app.download.ui.AccountFragment
import app.download.ui.DownloadFragment
import io.github.lanveza.tumblrdownloader.R
import io.github.lanveza.tumblrdownloader.ui.about.AboutActivity
import io.github.lanveza.tumblrdownloader.ui.media.MediaViewerActivity
import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The post every test uses. It resolves to three media items.
     */
    private val post = "https://www.tumblr.com/artblog/700000000001/sunset-over-the-harbour"
    private lateinit var screen: MainScreen

    @Before
    fun start() {
        // Each test gets a new MainScreen, and the teardown stops it.
        screen = MainScreen()
    }

    @After
    fun stop() {
        screen.stop()
        // The night mode is process-wide: the next test starts from the default again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * A text/plain ACTION_SEND intent aimed at MainActivity, the form a share from another app
     * takes.
     */
    private fun share(text: String) = Intent(screen.app, MainActivity::class.java)
        .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /**
     * The input page is found by tag f0. The queue page below is found by f1.
     */
    private fun inputPage(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("f0") as DownloadFragment

    private fun queuePage(activity: MainActivity): RecyclerView {
        // Switches pages without animation and settles, so the queue fragment exists before it is
        // looked up by tag.
        activity.binding.viewPager.setCurrentItem(1, false)
        screen.settle()
        return (activity.supportFragmentManager.findFragmentByTag("f1") as AccountFragment).binding.recyclerView
    }

    /** Opens Settings, picks [position] in the dialog of [row], and gives the restart intent it starts. */
    private fun chooseInSettings(settings: SettingsActivity, row: Int, position: Int): Intent {
        // Clicking the row opens a choice dialog. Picking an item is expected to start a new main
        // screen, whose intent is returned so the test can launch it.
        settings.findViewById<android.view.View>(row).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position)
        return shadowOf(settings).nextStartedActivity
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Settles so the confirmed action has taken effect before the next check.
        screen.settle()
    }

    @Test
    fun sharedLinkIsQueuedAndDownloaded() {
        // The link sits after other text and is still found, resolved and downloaded.
        val activity = screen.launch(share("Look: $post"))
        screen.settle(20_000) { screen.allCompleted() }
        assertEquals(3, screen.items().size)
        // The toast reports the three queued items, and the pager has moved to the Queue page.
        assertEquals("3 items queued", ShadowToast.getTextOfLatestToast())
        assertEquals(1, activity.binding.viewPager.currentItem)
        val list = queuePage(activity)
        assertEquals(3, list.adapter!!.itemCount)
        // The queue page's row text shows the finished state.
        assertTrue(MainScreen.screenText(activity.window.decorView).contains("Completed"))

        // The same link copied afterwards is fully downloaded: the clipboard check skips it.
        MainActivity.coldStart = false
        screen.app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(null, post))
        // Regaining focus starts the clipboard check on the copied link.
        activity.onWindowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // No parse starts and last_auto_detected_url stays unset, so a link that is already fully
        // downloaded is not even recorded.
        assertFalse(activity.getViewModel().downloadManager.isParsing)
        assertEquals(null, (activity.preferences.value as SharedPreferences).getString("last_auto_detected_url", null))
    }

    @Test
    fun typedLinkIsQueuedWithTheDownloadButton() {
        // With runService off, the items are expected to stay QUEUED, which the check below relies
        // on.
        screen.runService = false
        val activity = screen.launch()
        val page = inputPage(activity)
        page.binding.input.setText(post)
        page.binding.button.performClick()
        screen.settle(20_000) { activity.binding.viewPager.currentItem == 1 }
        assertTrue(screen.items().all { it.status == DownloadState.QUEUED && it.sourceUrl == post })
        // The input box is emptied once the link is queued.
        assertEquals("", page.binding.input.text.toString())
        assertEquals(1, activity.binding.viewPager.currentItem)
    }

    @Test
    fun emptyAndInvalidLinksShowTheirMessages() {
        val page = inputPage(screen.launch())
        // An empty box gives the empty-link toast. A foreign host gives the invalid-link toast and
        // queues nothing.
        page.binding.button.performClick()
        assertEquals(screen.app.getString(R.string.error_empty_link), ShadowToast.getTextOfLatestToast())
        page.binding.input.setText("https://example.com/artblog/700000000001")
        page.binding.button.performClick()
        assertEquals(screen.app.getString(R.string.error_invalid_link), ShadowToast.getTextOfLatestToast())
        screen.settle()
        assertTrue(screen.items().isEmpty())
    }

    @Test
    fun copiedLinkIsQueuedOnceOnReturn() {
        screen.runService = false
        val activity = screen.launch()
        // coldStart is cleared before the focus change, and the test expects the clipboard to be
        // read after that.
        MainActivity.coldStart = false
        screen.app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(null, post))
        activity.onWindowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        screen.settle(20_000) { screen.items().size == 3 && !activity.getViewModel().downloadManager.isParsing }
        // The detected link is remembered. A second focus change with the same clipboard starts no
        // parse and leaves the list at three items.
        assertEquals(post, (activity.preferences.value as SharedPreferences).getString("last_auto_detected_url", null))
        activity.onWindowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(activity.getViewModel().downloadManager.isParsing)
        assertEquals(3, screen.items().size)
    }

    @Test
    fun pauseAllResumeAllAndClear() {
        screen.runService = false
        val activity = screen.launch(share(post))
        screen.settle(20_000) { screen.items().size == 3 }
        queuePage(activity)
        val menu = activity.binding.g.menu
        // The pause all item is visible while the Queue page shows.
        assertTrue(menu.findItem(R.id.menu_pause_all).isVisible)
        // Pause all, resume all and clear all run in turn. Resume puts the paused items back to
        // QUEUED, and clear takes effect only after the confirm dialog.
        menu.performIdentifierAction(R.id.menu_pause_all, 0)
        screen.settle(5_000) { screen.items().all { it.status == DownloadState.PAUSED } }
        menu.performIdentifierAction(R.id.menu_resume_all, 0)
        screen.settle(5_000) { screen.items().all { it.status == DownloadState.QUEUED } }
        menu.performIdentifierAction(R.id.menu_clear_all, 0)
        confirm()
        screen.settle(5_000) { screen.items().isEmpty() }
    }

    @Test
    fun itemIsRemovedAfterConfirmingAndOpensInTheViewer() {
        screen.runService = false
        val activity = screen.launch(share(post))
        screen.settle(20_000) { screen.items().size == 3 }
        val list = queuePage(activity)
        val first = screen.items()[0]
        // Clicking a row opens MediaViewerActivity, with the item's media URL and its type's name
        // as extras.
        list.getChildAt(0).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(MediaViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(first.mediaUrl, viewer.getStringExtra("media_url"))
        assertEquals(first.type.name, viewer.getStringExtra("media_type"))

        // The remove button only asks first. All three items stay until the dialog is confirmed,
        // and then only the first one is gone.
        list.getChildAt(0).findViewById<android.view.View>(R.id.btnRemove)!!.performClick()
        assertEquals(3, screen.items().size)
        confirm()
        screen.settle(5_000) { screen.items().size == 2 }
        assertFalse(screen.items().any { it.itemId == first.itemId })
    }

    @Test
    fun restoredHistoryMarksInterruptedItemsFailed() {
        screen.runService = false
        // Two items saved as history: one left DOWNLOADING and one PAUSED.
        fun item(id: String, status: DownloadState) = DownloadItem(id, post, "https://64.media.tumblr.com/$id.jpg", id,
            MediaType.IMAGE, status, 40, null, 0, 3, 1L, 400L, null, 0L)
        // Saved before launch so the start-up load finds them.
        runBlocking { DownloadHistorySaver(listOf(item("a", DownloadState.DOWNLOADING), item("b", DownloadState.PAUSED)), screen.app) }
        screen.launch()
        screen.settle(5_000) { screen.items().size == 2 }
        // The item saved as DOWNLOADING comes back FAILED, with the interrupted message and
        // progress reset to 0. The PAUSED one stays PAUSED.
        val (interrupted, paused) = screen.items()
        assertEquals(DownloadState.FAILED, interrupted.status)
        assertEquals(screen.app.getString(R.string.status_interrupted), interrupted.errorMessage)
        assertEquals(0, interrupted.progress)
        assertEquals(DownloadState.PAUSED, paused.status)
    }

    @Test
    fun rowShowsProgressAndItsButtonsPauseAndStartTheItem() {
        screen.runService = false
        val activity = screen.launch(share(post))
        screen.settle(20_000) { screen.items().size == 3 }
        val list = queuePage(activity)
        val first = screen.items()[0]
        val manager = activity.getViewModel().downloadManager
        // Pushes a DOWNLOADING update for the first item at 42%. Its last value, 2048, shows in
        // the row as 2.0 kB/s.
        manager.sendCommand(ProgressUpdate(DownloadItem(first.itemId, first.sourceUrl, first.mediaUrl, first.title, first.type,
            DownloadState.DOWNLOADING, 42, null, 0, 3, first.createdAt, 1000L, null, 2048L)))
        fun text(id: Int) = list.getChildAt(0).findViewById<android.widget.TextView>(id)!!.text.toString()
        fun button(id: Int) = list.getChildAt(0).findViewById<android.view.View>(id)!!
        screen.settle(5_000) { text(R.id.tvStatus) == "Downloading" }
        assertEquals(listOf("Downloading", "42%", "2.0 kB/s"), listOf(text(R.id.tvStatus), text(R.id.tvPercent), text(R.id.tvSpeed)))
        // The start button is hidden while the item downloads.
        assertEquals(android.view.View.GONE, button(R.id.btnStart).visibility)
        // A retried download shows its retry text in place of the percentage.
        val retrying = screen.app.getString(R.string.download_retrying, 1, 3)
        // The same update with retry 1 of 3 and the retrying text in the message position. The row
        // then shows that text where the percentage was.
        manager.sendCommand(ProgressUpdate(DownloadItem(first.itemId, first.sourceUrl, first.mediaUrl, first.title, first.type,
            DownloadState.DOWNLOADING, 42, retrying, 1, 3, first.createdAt, 1000L, null, 2048L)))
        screen.settle(5_000) { text(R.id.tvPercent) == retrying }
        // Pausing from the row shows Paused and keeps 42%. Starting it again shows Queued, and the
        // other items stay QUEUED.
        button(R.id.btnPause).performClick()
        screen.settle(5_000) { text(R.id.tvStatus) == "Paused" }
        assertEquals(DownloadState.PAUSED, screen.items()[0].status)
        assertEquals("42%", text(R.id.tvPercent))
        button(R.id.btnStart).performClick()
        screen.settle(5_000) { text(R.id.tvStatus) == "Queued" }
        assertEquals(DownloadState.QUEUED, screen.items()[0].status)
        assertTrue(screen.items().drop(1).all { it.status == DownloadState.QUEUED })
    }

    @Test
    fun drawerAndTabsNavigate() {
        val activity = screen.launch()
        val tabs = activity.binding.f
        // There are exactly two tabs, Download and Queue, and selecting the second moves the pager
        // to page 1.
        assertEquals(listOf("Download", "Queue"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        screen.settle()
        assertEquals(1, activity.binding.viewPager.currentItem)
        // Each drawer item starts its own screen, checked by the component's class name.
        for ((item, screenClass) in listOf(R.id.nav_settings to SettingsActivity::class.java, R.id.nav_about to AboutActivity::class.java)) {
            activity.binding.navView.menu.performIdentifierAction(item, 0)
            assertEquals(screenClass.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun linkSharedAfterAThemeRestartIsDownloaded() {
        // The order Android uses: the restarted screen is built while the old one and Settings still live.
        val old = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Settings is built from the intent the old screen started, so all three screens are alive
        // together.
        old.get().binding.navView.menu.performIdentifierAction(R.id.nav_settings, 0)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(old.get()).nextStartedActivity).setup()
        // Choosing DARK by its ordinal gives the restart intent. The restarted screen is launched
        // before Settings and the old screen are destroyed.
        val restarted = screen.launch(chooseInSettings(settings.get(), R.id.rowTheme, ThemeMode.DARK.ordinal))
        settings.destroy()
        old.destroy()
        // The share reaches the restarted screen through onNewIntent, and all three items must
        // still download.
        restarted.onNewIntent(share(post))
        screen.settle(20_000) { screen.allCompleted() }
        assertEquals(3, screen.items().size)
    }

    @Test
    fun chosenLanguageShowsOnTheNewMainScreen() {
        // For each language: the two tab titles first, then two texts from the Download page.
        val chinese = listOf("下载", "队列", "从 Tumblr 下载", "将帖子分享到本应用，或在此处粘贴其链接。")
        val english = listOf("Download", "Queue", "Download from Tumblr", "Share a post to this app, or paste its link here.")
        // Position 1 in the language dialog picks Chinese and position 2 picks English. English
        // runs second, so the choice is set back afterwards.
        for ((position, texts) in listOf(1 to chinese, 2 to english)) {
            val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
            // The main screen is built from the restart intent the choice started, so it shows the
            // chosen language.
            val main = Robolectric.buildActivity(MainActivity::class.java, chooseInSettings(settings.get(), R.id.rowLanguage, position)).setup()
            screen.settle()
            val tabs = main.get().binding.f
            assertEquals(texts.take(2), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // The page text must hold both page texts and the first tab title.
            assertTrue(MainScreen.screenText(main.get().window.decorView).containsAll(texts.drop(2) + texts[0]))
            // Both screens are destroyed before the next language runs.
            settings.destroy()
            main.destroy()
        }
    }
}

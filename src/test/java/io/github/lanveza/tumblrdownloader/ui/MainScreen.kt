package io.github.lanveza.tumblrdownloader.ui

import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.download.queue.DownloadItem
import app.download.queue.DownloadState
import io.github.lanveza.tumblrdownloader.db.AppDatabase
import io.github.lanveza.tumblrdownloader.service.DownloadService
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import standin.MediaStoreStandIn
import standin.SiteStandIn

/** Test helper: the app's main screen under Robolectric, with the site stand-in and the download service. */
class MainScreen(folder: File = File("src/test/data/site")) {
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    private val site = SiteStandIn.start(folder)
    private var controller: ActivityController<MainActivity>? = null
    private var service: ServiceController<DownloadService>? = null
    /** When false, a started download service is not created: queued items stay queued. */
    var runService = true

    init {
        resetSingletons()
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        // The onboarding screen is not under test here.
        app.getSharedPreferences("onboarding_prefs", 0).edit().putBoolean("onboarding_done", true).commit()
    }

    fun launch(intent: Intent? = null): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent ?: Intent(app, MainActivity::class.java)).setup()
        settle()
        return controller!!.get()
    }

    fun items(): List<DownloadItem> = controller!!.get().getViewModel().downloadManager.items.value

    fun allCompleted() = items().isNotEmpty() && items().all { it.status == DownloadState.COMPLETED }

    /** Runs the main looper (and the service, once started) until [done] holds, or fails after [timeoutMs]. */
    fun settle(timeoutMs: Long = 0, done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedService
            if (started != null && runService && service == null) {
                service = Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
            }
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out; items: " + items().map { it.status } }
            Thread.sleep(20)
        }
    }

    fun stop() {
        controller?.pause()?.stop()?.destroy()
        service?.destroy()
        site.stop()
    }

    companion object {
        /**
         * The database and the view-model factory (which keeps the first test's Application) are
         * process-wide singletons: each test that builds screens starts with its own.
         */
        @JvmStatic
        fun resetSingletons() {
            // Let go without closing: a save of the list may still run on Room's executor.
            AppDatabase.instance = null
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        }

        /** The text a user sees on [root]: each shown TextView, top to bottom. */
        fun screenText(root: View): List<String> {
            val lines = ArrayList<String>()
            fun walk(v: View) {
                if (!v.isShown || !v.getGlobalVisibleRect(android.graphics.Rect())) return
                if (v is TextView && v.text.isNotBlank()) lines.add(v.text.toString())
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return lines
        }
    }
}

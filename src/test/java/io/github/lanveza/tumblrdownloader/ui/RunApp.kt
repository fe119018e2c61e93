package io.github.lanveza.tumblrdownloader.ui

import android.content.Intent
import app.download.ui.DownloadFragment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's run (README): starts the app under Robolectric with the site stand-in serving -Dsite
 * (default src/test/data/site), hands it the link -Dlink as a share (or, with -Dtyped=true, types it
 * and taps Download), lets the service download, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        val link = System.getProperty("link") ?: error("give the link: -Dlink=https://...")
        val screen = MainScreen(File(System.getProperty("site", "src/test/data/site")))
        try {
            val typed = System.getProperty("typed").toBoolean()
            val share = Intent(screen.app, MainActivity::class.java).setAction(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
            val activity = screen.launch(if (typed) null else share)
            if (typed) {
                val page = activity.supportFragmentManager.findFragmentByTag("f0") as DownloadFragment
                page.binding.input.setText(link)
                page.binding.button.performClick()
            }
            runCatching { screen.settle(60_000) { screen.allCompleted() } }
            println("---- screen ----")
            MainScreen.screenText(activity.window.decorView).forEach(::println)
            println("---- downloads ----")
            screen.items().forEach { println("${it.status} ${it.progress}% ${it.title} <- ${it.mediaUrl} -> ${it.downloadFileUri}") }
        } finally {
            screen.stop()
        }
    }
}

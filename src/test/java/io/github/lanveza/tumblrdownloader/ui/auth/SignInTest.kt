package io.github.lanveza.tumblrdownloader.ui.auth

import android.app.Activity
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import app.download.queue.DownloadState
import app.download.queue.LoginRequired
import io.github.lanveza.tumblrdownloader.R
import io.github.lanveza.tumblrdownloader.ui.MainActivity
import io.github.lanveza.tumblrdownloader.ui.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SiteStandIn

/** Sign-in and sign-out from the main screen; the sign-in page is played through Robolectric's WebView. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var screen: MainScreen

    @Before
    fun start() {
        screen = MainScreen()
        CookieManager.getInstance().removeAllCookies(null)
    }

    @After
    fun stop() = screen.stop()

    /** Opens the sign-in the main screen started, plays a signed-in page, and hands its result back. */
    private fun signIn(activity: MainActivity, pageState: String): Intent {
        // The main screen must already have started the login screen for a result; its intent is
        // reused so extras such as the login URL reach that screen.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TumblrLoginActivity::class.java.name, started.intent.component!!.className)
        val login = Robolectric.buildActivity(TumblrLoginActivity::class.java, started.intent).setup().get()
        val webView = login.findViewById<WebView>(R.id.webView)
        // What the sign-in page leaves behind: the site's session cookie, then its dashboard.
        CookieManager.getInstance().setCookie("https://www.tumblr.com", SiteStandIn.SESSION_COOKIE)
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://www.tumblr.com/dashboard")
        // The page's JavaScript result arrives as a JSON string; the tests use a blog list, a user
        // object and a bare name, each naming "artblog".
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue(pageState)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val result = shadowOf(login).resultIntent
        // The login result is handed to the main screen explicitly, since the two activities are
        // built separately here.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        return result
    }

    private fun header(activity: MainActivity, id: Int) =
        activity.binding.navView.getHeaderView(0).findViewById<TextView>(id).text.toString()

    private fun savedAccount() = screen.app.getSharedPreferences("tumblr_account", 0).getString("account_json", null)

    @Test
    fun signedInPageReturnsTheNameSavesTheAccountAndFillsTheHeader() {
        val activity = screen.launch()
        assertEquals(activity.getString(R.string.account_status_not_logged_in), header(activity, R.id.header_username_text))
        activity.binding.navView.getHeaderView(0).performClick()
        val result = signIn(activity, "{\"blogs\":[{\"name\":\"artblog\"}]}")
        assertEquals("artblog", result.getStringExtra("extra_username"))
        // The header updates asynchronously, so the test waits up to 5 seconds for the name.
        screen.settle(5_000) { header(activity, R.id.header_username_text) == "artblog" }
        assertEquals(activity.getString(R.string.account_status_logged_in, activity.getString(R.string.status_logged_in)),
            header(activity, R.id.header_status_text))
        assertTrue(savedAccount()!!.contains("\"artblog\""))
        assertTrue(activity.binding.navView.menu.findItem(R.id.action_clear_account_download_list).isVisible)
    }

    @Test
    fun signInGatedLinkSignsInThenDownloads() {
        val post = "https://www.tumblr.com/artblog/700000000002"
        val activity = screen.launch(Intent(screen.app, MainActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, post))
        // The shared post needs sign-in: the screen starts the login screen with the post as its
        // login URL and queues nothing yet. Peeking leaves the started intent for signIn to take.
        screen.settle(20_000) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(post, shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("extra_login_url"))
        assertTrue(screen.items().isEmpty())
        signIn(activity, "{\"user\":{\"name\":\"artblog\"}}")
        // After sign-in the same link is fetched again, and every item from it must complete with
        // a source URL starting with the post's.
        screen.settle(20_000) { screen.allCompleted() }
        assertTrue(screen.items().all { it.sourceUrl.startsWith(post) && it.status == DownloadState.COMPLETED })
        // Both sign-in paths end alike: the drawer shows the account and offers sign-out.
        screen.settle()
        assertEquals("artblog", header(activity, R.id.header_username_text))
        assertTrue(activity.binding.navView.menu.findItem(R.id.action_clear_account_download_list).isVisible)
    }

    @Test
    fun signInEventWithoutAMessageCanBeHashed() {
        // An event with a null message must still hash and compare equal, so a new instance with
        // the same URL finds it in a set.
        val event = LoginRequired("https://www.tumblr.com/artblog/700000000002", null)
        assertTrue(hashSetOf(event).contains(LoginRequired(event.url, null)))
    }

    @Test
    fun signOutClearsTheCookiesTheAccountAndTheHeader() {
        val activity = screen.launch()
        activity.binding.navView.getHeaderView(0).performClick()
        signIn(activity, "{\"name\":\"artblog\"}")
        screen.settle(5_000) { header(activity, R.id.header_username_text) == "artblog" }
        // Triggers the sign-out item as a menu tap would.
        activity.binding.navView.menu.performIdentifierAction(R.id.action_clear_account_download_list, 0)
        screen.settle(5_000) { header(activity, R.id.header_username_text) == activity.getString(R.string.account_status_not_logged_in) }
        assertEquals(activity.getString(R.string.account_status_logged_out), header(activity, R.id.header_status_text))
        // The site cookie, the saved account and the sign-out item must all be gone.
        assertNull(CookieManager.getInstance().getCookie("https://www.tumblr.com"))
        assertNull(savedAccount())
        assertFalse(activity.binding.navView.menu.findItem(R.id.action_clear_account_download_list).isVisible)
    }
}

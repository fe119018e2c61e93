/*
 * Drives TumblrLoginActivity under Robolectric by calling its WebViewClient and the last evaluated
 * JavaScript callback by hand. One test answers the page-state script with a blank user name and
 * expects the failure dialog, whose button finishes the activity. The other test checks which
 * requests are blocked and which script a finished page gets.
 */
package app.login.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TumblrLoginActivityTest {

    /** Idles the main looper until the condition holds; jobs on the IO dispatcher post back to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 250 rounds of idling plus a 20 ms sleep, about five seconds in all, before
        // the final assert reports failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling alone does not wait for another thread, so the sleep gives IO work time to
            // post back to the looper.
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /**
     * A minimal GET request with no headers, no gesture and no redirect. Only the URL and the
     * main-frame flag come from the caller.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void pageStateWithoutNameShowsTheStatusDialog() throws Exception {
        TumblrLoginActivity activity = Robolectric.buildActivity(TumblrLoginActivity.class).setup().get();
        WebView webView = webView(activity);
        // Setup loads the login page first.
        assertEquals(TumblrLoginActivity.LOGIN_URL, shadowOf(webView).getLastLoadedUrl());
        // Finishing the dashboard page, a signed-in page, makes the activity evaluate its state
        // script. The test then answers that script with JSON whose user name is only a space.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.tumblr.com/dashboard");
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"blogs\":[],\"user\":{\"name\":\" \"}}");
        // The dialog can follow work that posts back to the main looper, so waitFor keeps idling
        // until it shows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.authentication_failure), shadowOf(dialog).getMessage().toString());
        // The activity stays open while the dialog shows. Pressing the positive button finishes it
        // with RESULT_OK even though sign-in failed.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void trackersAreBlockedWhileTheSitePagesLoad() {
        TumblrLoginActivity activity = Robolectric.buildActivity(TumblrLoginActivity.class).setup().get();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A non-null response replaces the network load, so these two tracker hosts are blocked.
        assertNotNull(client.shouldInterceptRequest(webView, request("https://stats.g.doubleclick.net/j/collect", false)));
        assertNotNull(client.shouldInterceptRequest(webView, request("https://px.srvcs.tumblr.com/impixu?T=1", false)));
        // This lookalike host, a site asset and the main-frame login page all get null and load
        // normally, so the block is not a plain substring match on the host name.
        assertNull(client.shouldInterceptRequest(webView, request("https://notdoubleclick.net/x.js", false)));
        assertNull(client.shouldInterceptRequest(webView, request("https://assets.tumblr.com/client/app.js", false)));
        assertNull(client.shouldInterceptRequest(webView, request("https://www.tumblr.com/login", true)));
        // Any finished page gets the injected script; only a signed-in page is asked for its state.
        client.onPageFinished(webView, "https://www.tumblr.com/login");
        assertEquals(TumblrLoginActivity.INJECTED_SCRIPT, shadowOf(webView).getLastEvaluatedJavascript());
    }
}

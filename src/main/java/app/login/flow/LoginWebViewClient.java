/*
 * Drives the login WebView. After each page load it runs the activity's injected script. When the
 * loaded address looks like a signed-in page, it reads the page's initial state object and hands
 * the result to UsernameCallback, which completes the login. It also filters sub-resource
 * requests: any request aimed at a listed tracker domain, or at a listed tracker path on a Tumblr
 * host, gets an empty text response. The script, the domain set and the path set are static
 * members of TumblrLoginActivity.
 */
package app.login.flow;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class LoginWebViewClient extends WebViewClient {
    public final TumblrLoginActivity activity;

    public LoginWebViewClient(TumblrLoginActivity tumblrLoginActivity) {
        this.activity = tumblrLoginActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        if (webView != null) {
            webView.evaluateJavascript(TumblrLoginActivity.INJECTED_SCRIPT, null);
        }
        TumblrLoginActivity tumblrLoginActivity = this.activity;
        // A null address is treated as empty, so no marker matches and the state is not read.
        String urlL = str == null ? "" : str;
        String lowerCase = urlL.toLowerCase(Locale.getDefault());
        // Any single marker counts as signed in: a dashboard, settings or blog path, or an address
        // ending at the site root with its trailing slash.
        if (lowerCase.contains("/dashboard") || lowerCase.endsWith("https://www.tumblr.com/") || lowerCase.contains("/settings") || lowerCase.contains("/blog/")) {
            Log.i("TumblrLoginActivity", "Detected Tumblr logged-in state from URL: " + str);
            if (webView != null) {
                // The script returns null when reading the state throws. The callback then gets
                // the JSON text null and falls back to its status dialog.
                webView.evaluateJavascript("(function() { try { return window.__INITIAL_STATE__; } catch(e) { return null; } })()", new UsernameCallback(tumblrLoginActivity));
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (!request.isForMainFrame()) {
            String lowerCase = request.getUrl().toString().toLowerCase(Locale.ROOT);
            String host = request.getUrl().getHost();
            // Without a host there is nothing to match, and returning null lets the WebView load
            // the request itself.
            if (host == null) {
                return null;
            }
            String lowerHost = host.toLowerCase(Locale.ROOT);
            Set set = TumblrLoginActivity.TRACKER_DOMAINS;
            if (!(set instanceof Collection) || !set.isEmpty()) {
                for (String domain : (Set<String>) set) {
                    // Matches the exact domain or any subdomain. For a listed a.com, both a.com
                    // and x.a.com are blocked, but xa.com is not, because of the leading dot.
                    if (!lowerHost.equals(domain) && !lowerHost.endsWith("." + domain)) {
                        continue;
                    }
                    Log.d("TumblrLoginActivity", "Blocked tracker domain: " + request.getUrl());
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
                }
            }
            if (lowerHost.endsWith(".tumblr.com") || lowerHost.equals("www.tumblr.com")) {
                Set pathSet = TumblrLoginActivity.TRACKER_PATHS;
                if (!(pathSet instanceof Collection) || !pathSet.isEmpty()) {
                    Iterator it = pathSet.iterator();
                    while (it.hasNext()) {
                        // Path entries are matched as plain substrings of the whole lowercased
                        // URL, query included.
                        if (lowerCase.contains((String) it.next())) {
                            Log.d("TumblrLoginActivity", "Blocked tracker path: " + request.getUrl());
                            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
                        }
                    }
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}

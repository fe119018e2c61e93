package io.github.lanveza.tumblrdownloader.ui.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.login.flow.LoginFailureDialog;
import app.login.flow.LoginWebViewClient;
import io.github.lanveza.tumblrdownloader.R;
import util.JobsKt;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sign-in screen: the site's sign-in page in a WebView. LoginWebViewClient blocks trackers and spots
 * the signed-in pages; UsernameCallback then returns the account name as "extra_username".
 */
public final class TumblrLoginActivity extends AppCompatActivity {
    public static final String LOGIN_URL = "https://www.tumblr.com/login";
    /** Run on every finished page: hides the app-install banners and cookie prompts over the form. */
    public static final String INJECTED_SCRIPT = "(function() { var s = document.createElement('style');"
            + " s.textContent = '[class*=\"app-banner\"], [class*=\"AppBanner\"], [class*=\"open-in-app\"],"
            + " #onetrust-banner-sdk, #onetrust-consent-sdk { display: none !important; }';"
            + " (document.head || document.documentElement).appendChild(s); })();";
    /** Hosts (and their subdomains) of ad and analytics requests, answered with an empty body. */
    public static final Set<String> TRACKER_DOMAINS = new HashSet<>(Arrays.asList("doubleclick.net", "googlesyndication.com",
            "google-analytics.com", "googletagmanager.com", "scorecardresearch.com", "quantserve.com",
            "amazon-adsystem.com", "adnxs.com"));
    /** Telemetry endpoints on the site's own hosts, matched anywhere in the lower-cased URL. */
    public static final Set<String> TRACKER_PATHS = new HashSet<>(Arrays.asList("/impixu", "/services/cslog",
            "/api/v2/analytics"));

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language, as on the other screens.
        SharedPreferences prefs = newBase.getSharedPreferences("locale_prefs", 0);
        String code = prefs.getString("language_code", null);
        if (code != null) {
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(Locale.forLanguageTag(code));
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tumblr_login);
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new LoginWebViewClient(this));
        // Set when a post needed a sign-in; the caller keeps that link and retries it on RESULT_OK.
        String shareUrl = getIntent().getStringExtra("extra_login_url");
        if (shareUrl != null) {
            Log.i("TumblrLoginActivity", "Sign-in needed for " + shareUrl);
        }
        webView.loadUrl(LOGIN_URL);
        JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(this), c -> new LoginFailureDialog(this).invoke(c));
    }
}

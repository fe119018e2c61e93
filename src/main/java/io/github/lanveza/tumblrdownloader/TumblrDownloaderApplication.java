package io.github.lanveza.tumblrdownloader;

import B1.b_2;

import O1.h_2;

import W1.C_2;
import W1.j0_2;
import W1.w_2;

import a.a_2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import b2.e_2;

import j.s;

import java.util.Locale;

import provider.AppDatabaseProvider;

import queue.InvalidLinkResult;

import startup.StartupTask;

public final class TumblrDownloaderApplication extends Application {
    public final e_2 appScope = w_2.a(a_2.c0(new j0_2(null), C_2.b));

    @Override
    public final void attachBaseContext(Context base) {
        h_2.e(base, "base");
        // attachBaseContext runs before onCreate, so the stored language has to be applied to the
        // base context here. With no stored code, the base context passes through unchanged.
        SharedPreferences prefs = base.getSharedPreferences("locale_prefs", 0);
        String code = prefs.getString("language_code", null);
        Locale locale = code != null ? Locale.forLanguageTag(code) : null;
        if (locale != null) {
            // A copy of the configuration is changed, which leaves the original context's
            // configuration untouched. For example, a stored "de" yields a context whose resources
            // resolve German strings.
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocale(locale);
            base = base.createConfigurationContext(config);
            h_2.d(base, "createConfigurationContext(...)");
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("tumblr_downloader", 0);
        AppDatabaseProvider companion = InvalidLinkResult.Companion;
        String string = prefs.getString("theme_mode", null);
        companion.getClass();
        H1.a_2 entries = InvalidLinkResult.entries;
        entries.getClass();
        // Look up the stored theme key; an unknown or missing key falls back to SYSTEM.
        b_2 iterator = new b_2(entries);
        Object match;
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }
            Object next = iterator.next();
            if (h_2.a(((InvalidLinkResult) next).key, string)) {
                match = next;
                break;
            }
        }
        InvalidLinkResult invalidLinkResult = (InvalidLinkResult) match;
        if (invalidLinkResult == null) {
            invalidLinkResult = InvalidLinkResult.SYSTEM;
        }
        s.k(invalidLinkResult.nightMode);
        StartupTask startupTask = new StartupTask(this, null);
        w_2.l(this.appScope, null, startupTask, 3);
    }
}

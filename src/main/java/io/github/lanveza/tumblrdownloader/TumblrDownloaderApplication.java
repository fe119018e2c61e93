/*
 * Application entry point. attachBaseContext first applies a language saved in locale_prefs to the
 * base context. onCreate then picks the night mode from a theme key stored in a separate
 * preferences file and launches a StartupTask on a supervisor scope backed by the IO dispatcher.
 */
package io.github.lanveza.tumblrdownloader;

import java.util.Iterator;

import O1.h_2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.enums.EnumEntries;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import util.JobsKt;

import java.util.Locale;

import app.download.queue.ThemeMode;

import kotlinx.coroutines.SupervisorKt;

import startup.StartupTask;

public final class TumblrDownloaderApplication extends Application {
    /**
     * SupervisorJob keeps one failed child job from cancelling the other jobs in this scope, and
     * every job launched here runs on the IO dispatcher.
     */
    public final CoroutineScope appScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    @Override
    public final void attachBaseContext(Context base) {
        h_2.e(base, "base");
        // The override must be in place before super.attachBaseContext, because the context passed
        // there is the one the app's resources resolve against. With no stored code, the base
        // context is passed on unchanged.
        SharedPreferences prefs = base.getSharedPreferences("locale_prefs", 0);
        String code = prefs.getString("language_code", null);
        Locale locale = code != null ? Locale.forLanguageTag(code) : null;
        if (locale != null) {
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
        String string = prefs.getString("theme_mode", null);
        EnumEntries entries = ThemeMode.entries;
        entries.getClass();
        // Look up the stored theme key; an unknown or missing key falls back to SYSTEM.
        Iterator iterator = entries.iterator();
        Object match;
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }
            Object next = iterator.next();
            if (h_2.a(((ThemeMode) next).value, string)) {
                match = next;
                break;
            }
        }
        ThemeMode themeMode = (ThemeMode) match;
        if (themeMode == null) {
            themeMode = ThemeMode.SYSTEM;
        }
        // This runs in Application.onCreate, before any activity is created, so the first screen
        // already uses the chosen mode.
        AppCompatDelegate.setDefaultNightMode(themeMode.nightMode);
        // Startup work runs off the main thread and is not awaited, so onCreate returns before it
        // finishes.
        JobsKt.launchJob(this.appScope, c -> new StartupTask(this).invoke(c));
    }
}

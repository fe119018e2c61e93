/*
 * Lazily supplies one of two services from MainActivity, chosen by kind: kind 0 returns the system
 * ClipboardManager, and any other kind returns the app's "tumblr_downloader" shared preferences
 * opened in private mode (0).
 */
package app.main;

import android.content.ClipboardManager;

import io.github.lanveza.tumblrdownloader.ui.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SystemServiceProvider extends Lambda implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public SystemServiceProvider(MainActivity mainActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Each invoke makes a fresh system call; any reuse depends on the caller keeping the
        // result.
        switch (this.kind) {
            case 0:
                return (ClipboardManager) this.activity.getSystemService(ClipboardManager.class);
            default:
                return this.activity.getSharedPreferences("tumblr_downloader", 0);
        }
    }
}

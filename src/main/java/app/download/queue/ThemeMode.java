package app.download.queue;

import io.github.lanveza.tumblrdownloader.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The theme mode: value is what preferences "tumblr_downloader" keep under "theme_mode", nightMode
 * the AppCompatDelegate mode. SYSTEM is the fallback for a missing or unknown value.
 */
public enum ThemeMode {
    SYSTEM("system", R.string.theme_system, -1),
    LIGHT("light", R.string.theme_light, 1),
    DARK("dark", R.string.theme_dark, 2);

    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public final String value;
    public final int labelRes;
    public final int nightMode;

    ThemeMode(String value, int labelRes, int nightMode) {
        this.value = value;
        this.labelRes = labelRes;
        this.nightMode = nightMode;
    }
}

/*
 * Sets AppCompat's process-wide default night mode through one static call.
 */
package theme;

import androidx.appcompat.app.AppCompatDelegate;

public final class NightModeUtils {
    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}

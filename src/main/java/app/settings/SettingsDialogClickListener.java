/*
 * Applies the choice made in a settings dialog, branching on the action code fixed at
 * construction: store a rate limit, clear the last auto-detected URL, switch theme, or switch
 * language. Branches that use the clicked index read it back through the same ordered list the
 * dialog was built from. The theme and language branches then start MainActivity and call
 * finishAffinity on the settings activity, so the change is picked up by a fresh screen.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.download.queue.ThemeMode;

import io.github.lanveza.tumblrdownloader.ui.MainActivity;
import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity;

import theme.NightModeUtils;

import java.util.Locale;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public SettingsDialogClickListener(SettingsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        switch (this.action) {
            case 0:
                SettingsActivity activity = this.activity;
                // i is the chosen row and indexes rateLimits directly; refreshSummaries shows the
                // new value before the dialog closes.
                activity.getAppPreferences().edit().putLong("rate_limit_bytes_per_second", RateLimitOptions.rateLimits[i]).apply();
                activity.refreshSummaries();
                dialogInterface.dismiss();
                break;
            case 1:
                SettingsActivity activity2 = this.activity;
                // i is ignored here because this branch runs from a dialog button, not from a list
                // row.
                activity2.getAppPreferences().edit().remove("last_auto_detected_url").apply();
                Toast.makeText(activity2, 2131886122, 0).show();
                break;
            case 2:
                SettingsActivity activity3 = this.activity;
                // Row i maps to ThemeMode.entries[i], matching the order in which the dialog
                // listed the modes.
                ThemeMode valueF = (ThemeMode) ThemeMode.entries.get(i);
                activity3.getSharedPreferences("tumblr_downloader", 0).edit().putString("theme_mode", valueF.value).apply();
                NightModeUtils.setNightMode(valueF.nightMode);
                dialogInterface.dismiss();
                // Restart the app from a fresh task so the new theme applies everywhere
                intent = new Intent(activity3, MainActivity.class);
                intent.setFlags(268468224);
                activity3.startActivity(intent);
                activity3.finishAffinity();
                break;
            default:
                SettingsActivity activity4 = this.activity;
                // Row 1 stores the tag "zh", row 2 stores "en", and any other row stores null.
                Locale locale = i == 1 ? new Locale("zh") : i == 2 ? Locale.ENGLISH : null;
                activity4.getSharedPreferences("locale_prefs", 0).edit().putString("language_code", locale != null ? locale.toLanguageTag() : null).apply();
                dialogInterface.dismiss();
                intent = new Intent(activity4, MainActivity.class);
                intent.setFlags(268468224);
                activity4.startActivity(intent);
                activity4.finishAffinity();
                break;
        }
    }
}

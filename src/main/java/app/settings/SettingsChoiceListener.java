package app.settings;

import android.content.DialogInterface;

import app.download.queue.VideoTier;
import app.download.queue.ImageTier;

import data.SettingsRepository;

import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity;

/**
 * Stores the choice of a single-choice settings dialog: kind 2 the maximum of concurrent downloads,
 * 3 the video tier, 4 the image tier. The position indexes the values the dialog was built from.
 */
public final class SettingsChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;
    public final Object[] values;

    public SettingsChoiceListener(SettingsActivity activity, int kind, Object[] values) {
        this.activity = activity;
        this.kind = kind;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 2:
                activity.getAppPreferences().edit().putInt("max_concurrent_downloads", (Integer) values[i]).apply();
                break;
            case 3:
                SettingsRepository.setVideoTier(activity, (VideoTier) values[i]);
                break;
            default:
                SettingsRepository.setImageTier(activity, (ImageTier) values[i]);
                break;
        }
        activity.refreshSummaries();
        dialogInterface.dismiss();
    }
}

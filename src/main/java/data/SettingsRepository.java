/*
 * Reads and writes the image and video quality tiers in the "tumblr_downloader" preferences,
 * storing each tier by its enum name. getMediaQuality checks every constant of each enum against
 * the stored string, and the two setters each overwrite one key with apply, which saves in the
 * background.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import app.download.queue.VideoTier;
import app.download.queue.ImageTier;
import app.download.queue.MediaQualitySettings;

/**
 * The media quality chosen in settings: preferences "tumblr_downloader", keys "image_tier" and
 * "video_tier" holding the tier names. A missing or unknown name gives the best tier.
 */
public final class SettingsRepository {

    public static MediaQualitySettings getMediaQuality(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tumblr_downloader", 0);
        ImageTier imageTier = ImageTier.ORIGINAL;
        for (ImageTier tier : ImageTier.values()) {
            // getString gives null for a missing key, and equals(null) is false, so no tier
            // matches and ORIGINAL stays; a stored name no constant has also keeps the default.
            if (tier.name().equals(prefs.getString("image_tier", null))) {
                imageTier = tier;
            }
        }
        VideoTier videoTier = VideoTier.BEST;
        for (VideoTier tier : VideoTier.values()) {
            if (tier.name().equals(prefs.getString("video_tier", null))) {
                videoTier = tier;
            }
        }
        return new MediaQualitySettings(imageTier, videoTier);
    }

    public static void setImageTier(Context context, ImageTier tier) {
        context.getSharedPreferences("tumblr_downloader", 0).edit().putString("image_tier", tier.name()).apply();
    }

    public static void setVideoTier(Context context, VideoTier tier) {
        context.getSharedPreferences("tumblr_downloader", 0).edit().putString("video_tier", tier.name()).apply();
    }
}

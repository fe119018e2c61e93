/*
 * Pairs an image tier with a video tier, and both are required to be non-null when the object is
 * built. Two settings are equal when both tiers are the same references. The hash combines the two
 * tiers with the usual multiply-by-31 fold.
 */
package app.download.queue;

import kotlin.jvm.internal.Intrinsics;

public final class MediaQualitySettings {
    public final ImageTier imageTier;
    public final VideoTier videoTier;

    public MediaQualitySettings(ImageTier imageTier, VideoTier videoTier) {
        // These checks throw on null, which keeps the direct hashCode calls below free of
        // NullPointerException.
        Intrinsics.checkNotNullParameter(imageTier, "imageTier");
        Intrinsics.checkNotNullParameter(videoTier, "videoTier");
        this.imageTier = imageTier;
        this.videoTier = videoTier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaQualitySettings other)) return false;
        // Uses == on each tier, so equality means the same instance, not the tiers' own equals.
        return this.imageTier == other.imageTier && this.videoTier == other.videoTier;
    }

    @Override
    public int hashCode() {
        int result = imageTier.hashCode();
        result = result * 31 + videoTier.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "MediaQualitySettings(imageTier=" + imageTier + ", videoTier=" + videoTier + ")";
    }
}

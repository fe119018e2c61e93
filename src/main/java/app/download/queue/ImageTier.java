package app.download.queue;

import io.github.lanveza.tumblrdownloader.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Image quality, best first: the largest side an image may have, as ImageSizeParser reads it from
 * the URL.
 */
public enum ImageTier {
    ORIGINAL(Integer.MAX_VALUE, R.string.image_tier_original),
    LARGE(1280, R.string.image_tier_large),
    MEDIUM(640, R.string.image_tier_medium);

    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public final int maxSize;
    public final int labelRes;

    ImageTier(int maxSize, int labelRes) {
        this.maxSize = maxSize;
        this.labelRes = labelRes;
    }
}

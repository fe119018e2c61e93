package app.download.queue;

import io.github.lanveza.tumblrdownloader.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Video quality, best first: the largest height a video may have, as ImageSizeParser reads it from
 * the URL.
 */
public enum VideoTier {
    BEST(Integer.MAX_VALUE, R.string.video_tier_best),
    HD(720, R.string.video_tier_hd),
    SD(480, R.string.video_tier_sd);

    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public final int maxSize;
    public final int labelRes;

    VideoTier(int maxSize, int labelRes) {
        this.maxSize = maxSize;
        this.labelRes = labelRes;
    }
}

/*
 * Maps each DownloadState ordinal to a 1-based case number for use in switches. Ordinals 0 to 4
 * map to 1 to 5.
 */
package app.download;

import app.download.queue.DownloadState;

/**
 * Switch table for {@link DownloadState} values.
 */
public abstract class TransferStateMap {
    public static final int[] $SwitchMap$app$download$queue$DownloadState;

    static {
        // Sized to the number of DownloadState constants, so an ordinal above 4 reads as 0, the
        // "no case" value.
        int[] mapping = new int[DownloadState.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$download$queue$DownloadState = mapping;
    }
}

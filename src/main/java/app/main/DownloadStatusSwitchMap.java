/*
 * Holds a lookup table sized to the number of DownloadState constants, in which index 1 holds 1
 * and every other index holds 0.
 */
package app.main;

import app.download.queue.DownloadState;

// Ordinal lookup table for switches over DownloadState.
public abstract class DownloadStatusSwitchMap {
    public static final int[] $SwitchMap$queue$DownloadState;

    static {
        int[] table = new int[DownloadState.values().length];
        try {
            table[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$queue$DownloadState = table;
    }
}

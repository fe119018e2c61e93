/*
 * Enumerates the five states a download can be in, with no behaviour attached.
 */
package app.download.queue;

public enum DownloadState {

    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED
}

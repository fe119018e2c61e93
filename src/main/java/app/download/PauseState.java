/*
 * A value pairing a file uri string with a count of bytes already downloaded. Two states are equal
 * only when both the uri text and the byte count match.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class PauseState {
    public final String fileUri;
    public final long downloadedBytes;

    public PauseState(String fileUri, long downloadedBytes) {
        this.fileUri = fileUri;
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PauseState)) return false;
        PauseState state = (PauseState) o;
        // areEqual accepts a null fileUri here, but hashCode below does not.
        return Intrinsics.areEqual(fileUri, state.fileUri) &&
                downloadedBytes == state.downloadedBytes;
    }

    @Override
    public int hashCode() {
        int result = fileUri.hashCode();
        // Long.hashCode XORs the high and low 32 bits; for example, with 0 bytes this adds 0, so
        // the result is just 31 times the uri's hash.
        result = 31 * result + Long.hashCode(downloadedBytes);
        return result;
    }

    @Override
    public String toString() {
        return "PauseState(" +
                "fileUri=" + fileUri +
                ", downloadedBytes=" + downloadedBytes +
                ")";
    }
}

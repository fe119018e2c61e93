/*
 * A value holding a download's destination uri, the open output stream that writes to it, and two
 * callbacks for success and failure. Equality, hashing and the string form all use all four
 * fields, in the same order.
 */
package app.download;

import android.net.Uri;

import java.io.OutputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadTarget {
    public final Uri uri;
    public final OutputStream outputStream;
    public final Function0 onSuccess;
    public final Function0 onFailure;

    public DownloadTarget(Uri uri, OutputStream outputStream, Function0 onSuccess, Function0 onFailure) {
        this.uri = uri;
        this.outputStream = outputStream;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    /**
     * Compares uri, then stream, then onSuccess, then onFailure, and stops at the first pair that
     * differs; areEqual accepts null on either side.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DownloadTarget)) {
            return false;
        } else {
            DownloadTarget other = (DownloadTarget)o;
            if (!Intrinsics.areEqual(this.uri, other.uri)) {
                return false;
            } else if (!Intrinsics.areEqual(this.outputStream, other.outputStream)) {
                return false;
            } else if (!Intrinsics.areEqual(this.onSuccess, other.onSuccess)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.onFailure, other.onFailure);
            }
        }
    }

    public final Function0 getOnSuccess() {
        return this.onSuccess;
    }

    public final OutputStream getOutputStream() {
        return this.outputStream;
    }

    public final Uri getUri() {
        return this.uri;
    }

    /**
     * Unlike equals, this calls hashCode on each field directly, so every field must be non-null
     * or a NullPointerException is thrown.
     */
    public int hashCode() {
        int result = this.uri.hashCode();
        // Folds with 31 in field order: ((uri*31 + stream)*31 + onSuccess)*31 + onFailure, using
        // int overflow.
        return (((result * 31 + this.outputStream.hashCode()) * 31
                + this.onSuccess.hashCode()) * 31
                + this.onFailure.hashCode());
    }

    /**
     * Uses each field's own toString, so the stream and callbacks print as their class default
     * unless they override it.
     */
    public String toString() {
        return "DownloadTarget("
                + "uri="
                + this.uri
                + ", outputStream="
                + this.outputStream
                + ", onSuccess="
                + this.onSuccess
                + ", onFailure="
                + this.onFailure
                + ")";
    }
}

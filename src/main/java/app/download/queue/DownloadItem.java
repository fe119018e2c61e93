/*
 * Immutable record of one queued download: its identity, source and media URLs, title, state,
 * progress, retry counters and byte counts. New items come from the mask constructor, which fills
 * in defaults such as a random id and QUEUED state. Changes are made by building a new instance
 * through copy$default, as withDownloadedFile does, never by mutating fields. equals, hashCode and
 * toString cover all fourteen fields, so two items with the same id but different progress are
 * unequal.
 */
package app.download.queue;

import java.util.UUID;

import util.DataClassHelpers;

public final class DownloadItem {
    public final String itemId;
    public final String sourceUrl;
    public final String mediaUrl;
    public final String title;
    public final MediaType type;
    public final DownloadState status;
    public final int progress;
    public final String errorMessage;
    public final int retryCount;
    public final int maxRetries;
    public final long createdAt;
    public final long downloadedBytes;
    public final String downloadFileUri;
    public final long speedBytesPerSecond;

    /**
     * Primary constructor that stores every argument as given. The six object arguments from
     * itemId through status are passed to O1.h_2.e with their field names. errorMessage and
     * downloadFileUri are not passed there, and hashCode treats them as possibly null.
     */
    public DownloadItem(final String itemId, final String sourceUrl, final String mediaUrl, final String title, final MediaType type, final DownloadState status, final int progress, final String errorMessage, final int retryCount, final int maxRetries, final long createdAt, final long downloadedBytes, final String downloadFileUri, final long speedBytesPerSecond) {
        super();
        O1.h_2.e(itemId, "id");
        O1.h_2.e(sourceUrl, "sourceUrl");
        O1.h_2.e(mediaUrl, "mediaUrl");
        O1.h_2.e(title, "title");
        O1.h_2.e(type, "type");
        O1.h_2.e(status, "status");
        this.itemId = itemId;
        this.sourceUrl = sourceUrl;
        this.mediaUrl = mediaUrl;
        this.title = title;
        this.type = type;
        this.status = status;
        this.progress = progress;
        this.errorMessage = errorMessage;
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
        this.createdAt = createdAt;
        this.downloadedBytes = downloadedBytes;
        this.downloadFileUri = downloadFileUri;
        this.speedBytesPerSecond = speedBytesPerSecond;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public DownloadItem(final String itemId, final String sourceUrl, final String mediaUrl, final String title, final MediaType type, final DownloadState status, final int progress, final String errorMessage, final int retryCount, final int maxRetries, final long createdAt, final long downloadedBytes, final String downloadFileUri, final int mask) {
        // Bit values: 1 gives a random UUID id, 32 gives QUEUED, 64 sets progress to 0, 128 sets
        // errorMessage to null, 256 sets retryCount to 0, 512 sets maxRetries to 3, 1024 takes the
        // current time as createdAt, 2048 sets downloadedBytes to 0 and 4096 sets downloadFileUri
        // to null. Bits 2, 4, 8 and 16 are not read, and speed is always 0. The int last parameter
        // is what selects this overload over the primary one, whose last parameter is a long.
        this(((mask & 1) != 0 ? UUID.randomUUID().toString() : itemId), sourceUrl, mediaUrl, title, type, ((mask & 32) != 0 ? DownloadState.QUEUED : status), ((mask & 64) != 0 ? 0 : progress), ((mask & 128) != 0 ? null : errorMessage), ((mask & 256) != 0 ? 0 : retryCount), ((mask & 512) != 0 ? 3 : maxRetries), ((mask & 1024) != 0 ? System.currentTimeMillis() : createdAt), ((mask & 2048) != 0 ? 0 : downloadedBytes), ((mask & 4096) != 0 ? null : downloadFileUri), 0L);
    }

    // Each set bit of mask keeps the item's current value instead of the matching argument.
    public static DownloadItem copy$default(DownloadItem downloadItem, DownloadState newStatus, int newProgress, String newErrorMessage, int newRetryCount, long newDownloadedBytes, String newDownloadFileUri, long newSpeedBytesPerSecond, int mask) {
        // Only seven mask bits are read here: 0x20, 0x40, 0x80, 0x100, 0x800, 0x1000 and 0x2000.
        // The id, URLs, title, type, maxRetries and createdAt are always copied from downloadItem,
        // whatever the mask says.
        String itemId = downloadItem.itemId;
        String sourceUrl = downloadItem.sourceUrl;
        String mediaUrl = downloadItem.mediaUrl;
        String title = downloadItem.title;
        MediaType type = downloadItem.type;
        DownloadState status = null;
        if ((mask & 0x20) != 0) {
            status = downloadItem.status;
        }
        else {
            status = newStatus;
        }
        int progress;
        if ((mask & 0x40) != 0x0) {
            progress = downloadItem.progress;
        }
        else {
            progress = newProgress;
        }
        String errorMessage;
        if ((mask & 0x80) != 0x0) {
            errorMessage = downloadItem.errorMessage;
        }
        else {
            errorMessage = newErrorMessage;
        }
        int retryCount;
        if ((mask & 0x100) != 0x0) {
            retryCount = downloadItem.retryCount;
        }
        else {
            retryCount = newRetryCount;
        }
        int maxRetries = downloadItem.maxRetries;
        long createdAt = downloadItem.createdAt;
        long downloadedBytes;
        if ((mask & 0x800) != 0x0) {
            downloadedBytes = downloadItem.downloadedBytes;
        }
        else {
            downloadedBytes = newDownloadedBytes;
        }
        String downloadFileUri;
        if ((mask & 0x1000) != 0x0) {
            downloadFileUri = downloadItem.downloadFileUri;
        }
        else {
            downloadFileUri = newDownloadFileUri;
        }
        long speedBytesPerSecond;
        if ((mask & 0x2000) != 0x0) {
            speedBytesPerSecond = downloadItem.speedBytesPerSecond;
        }
        else {
            speedBytesPerSecond = newSpeedBytesPerSecond;
        }
        downloadItem.getClass();
        // The six object values go through O1.h_2.e as in the primary constructor. Of these, only
        // status can come from a caller argument; the others are copied from downloadItem.
        O1.h_2.e(itemId, "id");
        O1.h_2.e(sourceUrl, "sourceUrl");
        O1.h_2.e(mediaUrl, "mediaUrl");
        O1.h_2.e(title, "title");
        O1.h_2.e(type, "type");
        O1.h_2.e(status, "status");
        return new DownloadItem(itemId, sourceUrl, mediaUrl, title, type, status, progress, errorMessage, retryCount, maxRetries, createdAt, downloadedBytes, downloadFileUri, speedBytesPerSecond);
    }

    public final long getDownloadedBytes() {
        return downloadedBytes;
    }

    public final String getItemId() {
        return itemId;
    }

    /**
     * Mask 10239 is 0x27FF. Bits 0x20 through 0x100 and 0x2000 are set, so status, progress,
     * errorMessage, retryCount and speed are kept. Bits 0x800 and 0x1000 are clear, so only
     * downloadedBytes and downloadFileUri change, and the null and zero arguments are ignored.
     */
    public final DownloadItem withDownloadedFile(final String downloadFileUri, final long downloadedBytes) {
        // Negative byte counts are clamped: -1 becomes 0, while 2048 passes through.
        // downloadFileUri is stored as given, including null.
        return copy$default(this, null, 0, null, 0, ((downloadedBytes < 0L) ? 0L : downloadedBytes), downloadFileUri, 0L, 10239);
    }

    /**
     * Compares all fourteen fields in declaration order. type and status are compared by identity,
     * the strings go through O1.h_2.a, and numbers are compared by value.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadItem)) {
            return false;
        }
        final DownloadItem that = (DownloadItem)other;
        if (!O1.h_2.a(this.itemId, that.itemId)) {
            return false;
        }
        if (!O1.h_2.a(this.sourceUrl, that.sourceUrl)) {
            return false;
        }
        if (!O1.h_2.a(this.mediaUrl, that.mediaUrl)) {
            return false;
        }
        if (!O1.h_2.a(this.title, that.title)) {
            return false;
        }
        if (this.type != that.type) {
            return false;
        }
        if (this.status != that.status) {
            return false;
        }
        if (this.progress != that.progress) {
            return false;
        }
        if (!O1.h_2.a(this.errorMessage, that.errorMessage)) {
            return false;
        }
        if (this.retryCount != that.retryCount) {
            return false;
        }
        if (this.maxRetries != that.maxRetries) {
            return false;
        }
        if (this.createdAt != that.createdAt) {
            return false;
        }
        if (this.downloadedBytes != that.downloadedBytes) {
            return false;
        }
        if (!O1.h_2.a(this.downloadFileUri, that.downloadFileUri)) {
            return false;
        }
        return this.speedBytesPerSecond == that.speedBytesPerSecond;
    }

    @Override
    public int hashCode() {
        // Each field is folded into a running value multiplied by 31, in the same order that
        // equals checks them. A null errorMessage or downloadFileUri adds 0 instead of throwing.
        int result = DataClassHelpers.mixHash(DataClassHelpers.mixHash(DataClassHelpers.mixHash(this.itemId.hashCode() * 31, 31, this.sourceUrl), 31, this.mediaUrl), 31, this.title);
        result = (this.type.hashCode() + result) * 31;
        result = (this.status.hashCode() + result) * 31;
        result = (Integer.hashCode(this.progress) + result) * 31;
        result = (result + (this.errorMessage == null ? 0 : this.errorMessage.hashCode())) * 31;
        result = (Integer.hashCode(this.retryCount) + result) * 31;
        result = (Integer.hashCode(this.maxRetries) + result) * 31;
        result = (Long.hashCode(this.createdAt) + result) * 31;
        result = (Long.hashCode(this.downloadedBytes) + result) * 31;
        result = (result + (this.downloadFileUri != null ? this.downloadFileUri.hashCode() : 0)) * 31;
        return Long.hashCode(this.speedBytesPerSecond) + result;
    }

    @Override
    public String toString() {
        // Labels the itemId field as id, the same name passed to O1.h_2.e in the constructor.
        return "DownloadItem(id=" + this.itemId + ", sourceUrl=" + this.sourceUrl + ", mediaUrl=" + this.mediaUrl + ", title=" + this.title + ", type=" + this.type + ", status=" + this.status + ", progress=" + this.progress + ", errorMessage=" + this.errorMessage + ", retryCount=" + this.retryCount + ", maxRetries=" + this.maxRetries + ", createdAt=" + this.createdAt + ", downloadedBytes=" + this.downloadedBytes + ", downloadFileUri=" + this.downloadFileUri + ", speedBytesPerSecond=" + this.speedBytesPerSecond + ")";
    }
}

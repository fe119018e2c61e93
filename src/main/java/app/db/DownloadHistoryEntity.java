package app.db;

import V1.r_2;

import app.download.queue.DownloadItem;
import app.download.queue.DownloadState;
import app.download.queue.MediaType;

import kotlin.Result;
import kotlin.ResultKt;

import util.DataClassHelpers;

public final class DownloadHistoryEntity {

    private final String id;
    public final String sourceUrl;
    public final String mediaUrl;
    public final String title;
    public final String type;
    public final String status;
    public final int progress;
    public final String errorMessage;
    public final int retryCount;
    public final int maxRetries;
    public final long createdAt;
    public final long downloadedBytes;
    /**
     * Written to and read from the downloadFileUri column, not a column named fileUri.
     */
    public final String fileUri;

    public DownloadHistoryEntity(String id, String sourceUrl, String mediaUrl, String title, String type, String status, int progress, String errorMessage, int retryCount, int maxRetries, long createdAt, long downloadedBytes, String fileUri) {
        this.id = id;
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
        this.fileUri = fileUri;
    }

    public final String getId() {
        return this.id;
    }

    public final DownloadItem toDownloadItem() {
        String id = this.id;
        Object parsedType;
        try {
            // valueOf throws for a name that matches no constant, and also for a null type. The
            // catch wraps the throwable as a Result failure so the check below can swap in the
            // default.
            parsedType = MediaType.valueOf(this.type);
        } catch (Throwable th) {
            parsedType = ResultKt.createFailure(th);
        }
        // Unknown type names fall back to UNKNOWN
        MediaType fallbackType = MediaType.UNKNOWN;
        // Example: a stored type of "nonsense" makes valueOf throw, parsedType becomes a
        // Result.Failure, and mediaType ends up as UNKNOWN.
        MediaType mediaType = (MediaType) (parsedType instanceof Result.Failure ? fallbackType : parsedType);
        Object parsedState;
        try {
            parsedState = DownloadState.valueOf(this.status);
        } catch (Throwable th2) {
            parsedState = ResultKt.createFailure(th2);
        }
        // Unknown status names fall back to QUEUED
        DownloadState fallbackState = DownloadState.QUEUED;
        // Example: a null status makes valueOf throw, so the item starts out QUEUED instead of
        // failing the whole conversion.
        DownloadState downloadState = (DownloadState) (parsedState instanceof Result.Failure ? fallbackState : parsedState);
        String str = this.errorMessage;
        // A null errorMessage, or one for which r_2.E0 returns true, becomes null in the item; any
        // other stored text passes through unchanged.
        String message = str != null ? r_2.E0(str) ? null : str : null;
        String str2 = this.fileUri;
        // fileUri is treated the same way as errorMessage: null, or text for which r_2.E0 returns
        // true, becomes null.
        String uri = str2 != null && !r_2.E0(str2) ? str2 : null;
        // The other arguments follow this entity's field order, with the parsed enums and the
        // filtered message and URI in place of the raw strings.
        return new DownloadItem(id, this.sourceUrl, this.mediaUrl, this.title, mediaType, downloadState, this.progress, message, this.retryCount, this.maxRetries, this.createdAt, this.downloadedBytes, uri, 8192);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadHistoryEntity)) {
            return false;
        }
        DownloadHistoryEntity downloadHistoryEntity = (DownloadHistoryEntity) obj;
        return O1.h_2.a(this.id, downloadHistoryEntity.id) && O1.h_2.a(this.sourceUrl, downloadHistoryEntity.sourceUrl) && O1.h_2.a(this.mediaUrl, downloadHistoryEntity.mediaUrl) && O1.h_2.a(this.title, downloadHistoryEntity.title) && O1.h_2.a(this.type, downloadHistoryEntity.type) && O1.h_2.a(this.status, downloadHistoryEntity.status) && this.progress == downloadHistoryEntity.progress && O1.h_2.a(this.errorMessage, downloadHistoryEntity.errorMessage) && this.retryCount == downloadHistoryEntity.retryCount && this.maxRetries == downloadHistoryEntity.maxRetries && this.createdAt == downloadHistoryEntity.createdAt && this.downloadedBytes == downloadHistoryEntity.downloadedBytes && O1.h_2.a(this.fileUri, downloadHistoryEntity.fileUri);
    }

    @Override
    public final int hashCode() {
        // id's hash times 31 seeds the chain. sourceUrl, mediaUrl, title, type and status are then
        // folded in, in order, through DataClassHelpers.mixHash, each with 31 as its middle
        // argument.
        int base = DataClassHelpers.mixHash(DataClassHelpers.mixHash(DataClassHelpers.mixHash(DataClassHelpers.mixHash(DataClassHelpers.mixHash(this.id.hashCode() * 31, 31, this.sourceUrl), 31, this.mediaUrl), 31, this.title), 31, this.type), 31, this.status);
        // From progress onward, each field's hash is added to the running value and the sum is
        // multiplied by 31. The nullable errorMessage and fileUri add 0 when null.
        int progressHash = (Integer.hashCode(this.progress) + base) * 31;
        String str = this.errorMessage;
        int messageHash = (progressHash + (str == null ? 0 : str.hashCode())) * 31;
        int retryHash = (Integer.hashCode(this.retryCount) + messageHash) * 31;
        int maxRetriesHash = (Integer.hashCode(this.maxRetries) + retryHash) * 31;
        int createdHash = (Long.hashCode(this.createdAt) + maxRetriesHash) * 31;
        int bytesHash = (Long.hashCode(this.downloadedBytes) + createdHash) * 31;
        String str2 = this.fileUri;
        return bytesHash + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = DataClassHelpers.beginText("DownloadHistoryEntity(id=", this.id, ", sourceUrl=");
        sb.append(this.sourceUrl);
        sb.append(", mediaUrl=");
        sb.append(this.mediaUrl);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", errorMessage=");
        sb.append(this.errorMessage);
        sb.append(", retryCount=");
        sb.append(this.retryCount);
        sb.append(", maxRetries=");
        sb.append(this.maxRetries);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(", downloadedBytes=");
        sb.append(this.downloadedBytes);
        // fileUri is printed under its column name, downloadFileUri, rather than its field name.
        sb.append(", downloadFileUri=");
        return DataClassHelpers.appendLast(sb, this.fileUri, ")");
    }
}

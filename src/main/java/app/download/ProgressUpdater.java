/*
 * Progress callback called with downloaded bytes, total bytes and speed. It writes the byte count
 * and a percentage into shared boxes passed in at construction. It then pushes a copy of the
 * current DownloadItem to the service, set to DOWNLOADING, with the percentage, an optional retry
 * message, the bytes, the target uri and the speed.
 */
package app.download;

import io.github.lanveza.tumblrdownloader.service.DownloadService;

import app.download.queue.DownloadItem;
import app.download.queue.DownloadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class ProgressUpdater extends Lambda implements Function3 {
    public final DownloadService service;
    public final Ref.ObjectRef downloadState;
    public final DownloadTarget target;
    public final Ref.LongRef progressState;
    public final Ref.IntRef notificationState;

    public ProgressUpdater(Ref.LongRef progressState, Ref.IntRef notificationState, DownloadService service, Ref.ObjectRef downloadState, DownloadTarget target) {
        super(3);
        this.progressState = progressState;
        this.notificationState = notificationState;
        this.service = service;
        this.downloadState = downloadState;
        this.target = target;
    }

    @Override
    public final Object invoke(Object downloadedValue, Object totalValue, Object speedValue) {
        var transferredBytes = (Number)downloadedValue;
        var totalBytes = (Number)totalValue;
        var speed = (Number)speedValue;

        final long total = totalBytes.longValue();
        final long bytes = transferredBytes.longValue();
        long bytesPerSecond = speed.longValue();

        // Stored before anything else, so readers of the box see the new byte count even if the
        // item update below throws.
        progressState.element = bytes;
        var companion = DownloadService.Companion;

        // -1 when the total is unknown (zero or negative); otherwise a whole percentage clamped to
        // 0–100. For example, 512 of 2048 gives 25, and 3000 of 2000 gives 150, clamped to 100.
        int percent = total <= 0 ? -1 : RangesKt.coerceIn((int)(bytes * 100 / total), 0, 100);

        notificationState.element = percent;

        var service = this.service;

        // Unchecked cast: the box must hold a DownloadItem, or a ClassCastException is thrown.
        var currentItem = (DownloadItem) downloadState.element;
        DownloadState downloadingState = DownloadState.DOWNLOADING;
        var uriString = target.getUri().toString();

        var latestItem = (DownloadItem) downloadState.element;
        // A count of 0 gives no status text; any other value fills a string resource with the
        // count and maxRetries.
        int retriesRemaining = latestItem.retryCount;
        // The item is copied, not changed in place, and handed to the service.
        service.updateItem(DownloadItem.copy$default(currentItem, downloadingState, percent, retriesRemaining == 0 ? null : service.getString(2131886158, retriesRemaining, latestItem.maxRetries), 0, bytes, uriString, bytesPerSecond, 1823));
        return Unit.INSTANCE;
    }
}

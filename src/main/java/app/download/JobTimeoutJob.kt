/*
 * Runs one download item under a thirty-minute limit by delegating to StartDownloadJob, and on
 * timeout marks that item failed with a connection error through the service. Whatever the
 * outcome, the finally block removes the item from the service's shared activeJobs and activeItems
 * maps, releases one jobLimiter permit and records the finish time.
 */
package app.download

import android.os.SystemClock
import android.util.Log
import app.download.queue.DownloadItem
import app.download.queue.DownloadState
import io.github.lanveza.tumblrdownloader.R
import io.github.lanveza.tumblrdownloader.service.DownloadService
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class JobTimeoutJob(private val job: DownloadItem, private val service: DownloadService) {
    suspend fun invoke() {
        try {
            // 30 * 60_000 ms is 1,800,000 ms, thirty minutes; when it elapses the download is
            // cancelled and TimeoutCancellationException surfaces here.
            withTimeout(30 * 60_000L) {
                StartDownloadJob(service, job).invoke()
            }
        } catch (e: TimeoutCancellationException) {
            // Only timeouts are caught; any other exception propagates after the finally block
            // runs.
            Log.w("DownloadSvc", "runQueue: download job timed out for ${job.itemId}")
            service.updateItem(
                DownloadItem.`copy$default`(job,
                    DownloadState.FAILED, 0,
                    service.getString(R.string.error_connection_failed),
                    0, 0L, null, 0L,
                    6464
                )
            )
        } finally {
            // This runs on every exit path: clears the id from both maps, releases the limiter, and records
            // the finish time.
            service.activeJobs.remove(job.itemId)
            service.activeItems.remove(job.itemId)
            service.jobLimiter.release()
            service.lastJobFinishedAt = SystemClock.elapsedRealtime()
        }
    }
}

package app.download

import android.os.SystemClock
import android.util.Log
import app.download.queue.DownloadItem
import app.download.queue.DownloadState
import io.github.lanveza.tumblrdownloader.R
import io.github.lanveza.tumblrdownloader.service.DownloadService
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

internal class JobTimeoutJob(private val job: DownloadItem, private val service: DownloadService) {
    suspend fun invoke() {
        try {
            coroutineScope {
                StartDownloadJob(service, job).invoke()
            }
        } catch (e: TimeoutCancellationException) {
            Log.w("DownloadSvc", "runQueue: download job timed out for ${job.itemId}")
            service.updateItem(
                job.copy(
                    status = DownloadState.FAILED,
                    errorMessage = service.getString(R.string.error_connection_failed),
                    perItemSpeed = 0L,
                    eta = 0L
                )
            )
        } finally {
            // This runs on every exit path: clears the id from both maps, calls b(), and records
            // the finish time.
            service.activeJobs.remove(job.itemId)
            service.activeItems.remove(job.itemId)
            service.jobLimiter.b()
            service.lastJobFinishedAt = SystemClock.elapsedRealtime()
        }
    }
}

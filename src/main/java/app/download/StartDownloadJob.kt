package app.download

import app.download.queue.DownloadItem
import io.github.lanveza.tumblrdownloader.service.DownloadService

// ─── Per-job sub-lambdas ─────────────────────────────────────────────────────

/**
 * Runs a single download item through the service.
 */
internal class StartDownloadJob(
    private val service: DownloadService,
    private val job: DownloadItem,
) {
    /**
     * The whole download is delegated to runDownload, and nothing is caught here.
     */
    suspend operator fun invoke() {
        service.runDownload(job)
    }
}

package app.download

import io.github.lanveza.tumblrdownloader.service.DownloadService

/**
 * Runs the service's download queue.
 */
internal class RunQueueJob(private val service: DownloadService) {
    suspend fun invoke() {
        // Delegates to runQueue and returns or throws when that call does.
        service.runQueue()
    }
}

package app.download.queue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Waits briefly, then runs [LoadDownloadsJob] on the IO dispatcher. */
internal class DelayedLoadJob(private val manager: DownloadManager) {
    suspend operator fun invoke() {
        // Waits 100 ms; LoadDownloadsJob then switches to IO itself.
        delay(100L)
        withContext(Dispatchers.IO) {
            LoadDownloadsJob(manager).invoke()
        }
    }
}

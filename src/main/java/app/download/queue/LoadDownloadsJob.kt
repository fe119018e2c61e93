/*
 * Hands the manager's application and current item list to DownloadHistorySaver on the IO
 * dispatcher, reading the list once before switching threads.
 */
package app.download.queue

import android.app.Application
import app.data.DownloadHistorySaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadDownloadsJob(
    private val manager: DownloadManager,
) {
    suspend operator fun invoke() {
        val app: Application = manager.application
        val items = manager.items.value
        withContext(Dispatchers.IO) {
            DownloadHistorySaver(items, app)
        }
    }
}

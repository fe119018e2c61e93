/*
 * Reads the saved download history and restores it into the manager through a command. It then
 * refreshes the cookie session only if the two-step session check passes.
 */
package app.main

import app.data.CookieSync
import app.data.DownloadHistoryLoader
import app.download.queue.DownloadItem
import app.download.queue.DownloadState
import app.download.queue.RestoreItems
import io.github.lanveza.tumblrdownloader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.viewModelLoadDownloadsLambda() {
            val history = withContext(Dispatchers.IO) { DownloadHistoryLoader(app) }
            // Items still downloading when the history was saved are marked as failed.
            val processedHistory = history.map { downloadItem ->
                when (downloadItem.status) {
                    // The status becomes FAILED, with the interrupted-status string as its
                    // message.
                    DownloadState.DOWNLOADING -> DownloadItem.`copy$default`(downloadItem,
                        DownloadState.FAILED,
                        0,
                        app.getString(R.string.status_interrupted), 0, 0L, null, 0L, 14592
                    )
                    else -> downloadItem
                }
            }
            // trySend does not suspend, and its result is ignored.
            downloadManager.commands.trySend(RestoreItems(ArrayList(processedHistory)))
            val synced = withContext(Dispatchers.IO) { viewModelStartupCheckLambda() }
            // The refresh is skipped when there is no session or the session fails validation.
            if (synced) { CookieSync.refreshSession(app) }
        }

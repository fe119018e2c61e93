/*
 * Loads every saved download history row and maps each to a DownloadItem, keeping the DAO's order.
 */
package app.data

import android.content.Context
import app.download.queue.DownloadItem
import io.github.lanveza.tumblrdownloader.db.AppDatabase

suspend fun DownloadHistoryLoader(context: Context): List<DownloadItem> {
    val db = AppDatabase.getInstance(context)
    return db.downloadDao().getAll().map { it.toDownloadItem() }
}

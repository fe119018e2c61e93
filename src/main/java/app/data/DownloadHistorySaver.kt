/*
 * Flattens each DownloadItem into a DownloadHistoryEntity and passes the whole list to the DAO,
 * mirroring DownloadHistoryLoader on the write side.
 */
package app.data

import android.content.Context
import app.db.DownloadHistoryEntity
import app.download.queue.DownloadItem
import io.github.lanveza.tumblrdownloader.db.AppDatabase

suspend fun DownloadHistorySaver(items: List<DownloadItem>, context: Context) {
    // Type and status are stored as enum names, so renaming a constant changes the stored strings,
    // and the argument order must match the entity constructor.
    val entities = items.map { item ->
        DownloadHistoryEntity(
            item.itemId,
            item.sourceUrl,
            item.mediaUrl,
            item.title,
            item.type.name,
            item.status.name,
            item.progress,
            item.errorMessage,
            item.retryCount,
            item.maxRetries,
            item.createdAt,
            item.downloadedBytes,
            item.downloadFileUri
        )
    }
    // Replaces the stored history with the given items in one transaction
    AppDatabase.getInstance(context).downloadDao().replaceAll(entities)
}

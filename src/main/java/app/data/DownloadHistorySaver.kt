package app.data

import android.content.Context
import app.db.DownloadHistoryEntity
import app.download.queue.DownloadItem
import io.github.lanveza.tumblrdownloader.db.AppDatabase

suspend fun DownloadHistorySaver(items: List<DownloadItem>, context: Context) {
    // Arguments are positional and must follow the entity constructor's order. Status and media
    // type are stored by enum name, so renaming a constant changes the stored value.
    val entities = items.map { item ->
        DownloadHistoryEntity(
            item.id,
            item.url,
            item.blogName,
            item.fileName,
            item.status.name,
            item.mediaType.name,
            item.progress,
            item.filePath,
            item.width,
            item.height,
            item.fileSize,
            item.createdAt,
            item.errorMessage
        )
    }
    // Replaces the stored history with the given items in one transaction
    AppDatabase.getInstance(context).downloadDao().replaceAll(entities)
}

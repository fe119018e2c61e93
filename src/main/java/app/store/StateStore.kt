package app.store

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import data.DownloadDirectories

object StateStore {
    /** The download folder as settings show it: the chosen tree ("primary:Download/X" shows as "Download/X"), else the default. */
    fun load(app: Application): String {
        val uri = app.getSharedPreferences("download_config", Context.MODE_PRIVATE)
            .getString("custom_download_dir_uri", null)
            ?: return DownloadDirectories.defaultDownloadDir(app)
        return runCatching { DocumentsContract.getTreeDocumentId(Uri.parse(uri)).substringAfter(':') }.getOrDefault(uri)
    }
}

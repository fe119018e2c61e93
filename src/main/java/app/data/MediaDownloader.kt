package app.data

import android.content.Context

/** The legacy cookie store's move into the database under the name FetchMediaContinuation gives it. */
object MediaDownloader {
    suspend fun fetchMedia(context: Context) = CookieStoreMigration(context)
}

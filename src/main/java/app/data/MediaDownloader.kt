package app.data

import android.content.Context

/**
 * The name FetchMediaContinuation gives the one-time move of the old cookie store into the database.
 */
object MediaDownloader {
    suspend fun fetchMedia(context: Context) = CookieStoreMigration(context)
}

/*
 * Loops until its coroutine's Job is no longer active. Every 60 seconds, and only while the
 * service has active jobs, it sets service.networkAvailable from isOnline or, when that returns
 * false, from a HEAD request to the Tumblr home page. With no active jobs the flag keeps its last
 * value.
 */
package app.download

import io.github.lanveza.tumblrdownloader.service.DownloadService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.coroutines.coroutineContext

// ─── Network checker ─────────────────────────────────────────────────────────

/** Periodically checks Tumblr connectivity while downloads are active (every ~60s). */
internal class NetworkCheckJob(private val service: DownloadService) {
    suspend fun invoke() {
        while (true) {
            val scope = coroutineContext[Job]
            // Checks for cancellation at the start of each round, before any network work.
            if (scope != null && !scope.isActive) return
            if (service.activeJobs.isNotEmpty()) {
                // A response outside 200–299 or any exception while calling counts as unreachable.
                val reachable = service.isOnline() || try {
                    val request = Request.Builder()
                        .url("https://www.tumblr.com/")
                        .head()
                        .build()
                    (service.httpClient.value as OkHttpClient).newCall(request).execute()
                        .use { it.isSuccessful }
                } catch (_: Exception) {
                    false
                }
                service.networkAvailable = reachable
            }
            delay(60_000L)
        }
    }
}

/*
 * Resolves a shared URL on the IO dispatcher using the stored media quality, then passes the
 * result to the manager on the main dispatcher. Errors other than cancellation become an
 * ErrorMessage event, and manager.isParsing is cleared on every exit.
 */
package app.download.queue

import app.data.MediaResult
import app.data.ShareLinkResolver
import data.SettingsRepository
import io.github.lanveza.tumblrdownloader.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoginCheckJob(
    private val url: String,
    private val manager: DownloadManager,
) {
    suspend operator fun invoke() {
        try {
            val client = SettingsRepository.getMediaQuality(manager.application)
            val result: MediaResult = withContext(Dispatchers.IO) {
                ShareLinkResolver.resolve(url, client)
            }
            withContext(Dispatchers.Main) {
                manager.onMediaResolved(result, url)
            }
        } catch (e: CancellationException) {
            // A cancelled resolve is no failure: it ends without an error event.
            throw e
        } catch (e: Exception) {
            // A null exception message falls back to the generic unknown-failure string, which is
            // then formatted into login_failed_error.
            val msg = e.message ?: manager.application.getString(R.string.login_failed_unknown)
            manager.events.tryEmit(ErrorMessage(manager.application.getString(R.string.login_failed_error, msg)))
        } finally {
            manager.isParsing = false
        }
    }
}

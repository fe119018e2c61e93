package app.main

import android.app.Application
import android.util.Log
import app.download.queue.CookieSecurityNotice
import io.github.lanveza.tumblrdownloader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * pendingUrl is cleared in both branches, whether or not cookies synced in time.
 */
suspend fun MainViewModel.viewModelRetryLoginLambda(pendingUrl: String) {
        val synced = withContext(Dispatchers.IO) { cookieSyncWaitLambda() }
        // Cleared first: enqueueFromUrl rejects every URL while one is pending.
        downloadManager.pendingUrl = null
        if (synced) {
            // loginRetryPending is set before enqueueing, so it is already true when the URL is handled.
            downloadManager.loginRetryPending = true
            enqueueFromUrl(pendingUrl)
        } else {
            Log.w("MainViewModel", "retryPendingLoginUrl: cookie sync timeout, URL preserved for manual retry")
            downloadManager.events.tryEmit(CookieSecurityNotice(getApplication<Application>().getString(R.string.cookie_sync_retry)))
        }
    }

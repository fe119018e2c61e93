/*
 * Holds the download queue and the account and session state that the UI collects. Construction
 * builds a DownloadManager, registers its service reference, reads the session and saved account
 * from storage, starts the history restore and runs a session check. enqueueFromUrl hands a URL to
 * the manager only when no parse is running and no URL is pending. onCleared drops the service
 * reference only if it is still this manager's.
 */
package app.main

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.data.ShareLinkPatterns
import app.data.TumblrAccount
import app.download.queue.DownloadManager
import app.download.queue.DownloadState
import app.store.StateStore
import io.github.lanveza.tumblrdownloader.service.DownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * ViewModel for the Tumblr Downloader application.
 *
 * Exposes the download manager's state and the account state to the UI.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    /** Cached reference to the application context. */
    val app: Application = getApplication<Application>()

    /** Cached SharedPreferences instance for application-wide settings. */
    @JvmField val preferences: SharedPreferences = app.getSharedPreferences("tumblr_downloader", Context.MODE_PRIVATE)

    /**
     * Registration happens only once, so a later ViewModel keeps an earlier ViewModel's reference
     * in place.
     */
    @JvmField val downloadManager = DownloadManager(app).also { manager ->
        // Register this manager's reference with the service unless one is already set.
        if (DownloadService.instance == null) {
            DownloadService.instance = manager.serviceRef
        }
    }

    val items = downloadManager.items

    val failureState = downloadManager.failureState

    /** Flow of submitted URLs. */
    val loginSignalChannel = MutableSharedFlow<String>(1)

    /**
     * The replay of 1 means a collector that subscribes late still receives the last submitted
     * URL.
     */
    val loginSignalState = loginSignalChannel.asSharedFlow()

    @JvmField val sessionState = MutableStateFlow(StateStore.load(app))

    val sessionStateFlow = sessionState.asStateFlow()

    /** Account read from the saved JSON; blank fields become null, unreadable JSON gives a default account. */
    @JvmField val accountState = MutableStateFlow(
        app.getSharedPreferences("tumblr_account", Context.MODE_PRIVATE)
            .getString("account_json", null)
            ?.let { accountJson ->
                runCatching {
                    // optString returns "" for missing keys. For example, {"username":"
                    // ","status":"ok"} gives TumblrAccount(null, null, "ok", true).
                    val json = JSONObject(accountJson)
                    val username = json.optString("username", "")
                    val avatarUrl = json.optString("avatar_url", "")
                    val status = json.optString("status", "")
                    TumblrAccount(
                        username.takeUnless { it.isBlank() },
                        avatarUrl.takeUnless { it.isBlank() },
                        status.takeUnless { it.isBlank() },
                        true
                    )
                }.getOrDefault(TumblrAccount())
            }
            ?: TumblrAccount()
    )

    val account = accountState.asStateFlow()

    /**
     * The restore runs in viewModelScope, and init goes on to refresh without waiting for it, so
     * the session check can run twice.
     */
    init {
        viewModelScope.launch {
            viewModelLoadDownloadsLambda()
        }
        sessionState.value = StateStore.load(app)
        refresh()
    }

    override fun onCleared() {
        // Identity comparison ensures that another manager's registration is never cleared.
        if (DownloadService.instance === downloadManager.serviceRef) DownloadService.instance = null
    }

    /**
     * Returns true only when parsing has been launched. It returns false while a parse is running,
     * while a URL is pending, or when the text contains no regex match.
     */
    fun enqueueFromUrl(rawUrl: String): Boolean {
        if (downloadManager.isParsing) { Log.w("DownloadSM", "enqueueFromUrl: already parsing, rejecting $rawUrl"); return false }
        if (downloadManager.pendingUrl != null) return false
        val normalized = rawUrl.trim()
        // The first regex match is taken, so any surrounding text is ignored.
        val url = ShareLinkPatterns.urlRegex.find(normalized.trim())?.value ?: return false
        // The flag is set before the launch, so a second call made in between is rejected.
        downloadManager.isParsing = true
        downloadManager.scope.launch(Dispatchers.IO) { downloadManager.handleUrl(url) }
        return true
    }

    fun isUrlCompleted(url: String): Boolean {
        val normalized = ShareLinkPatterns.urlRegex.find(url.trim().trim())?.value ?: return false
        val baseUrl = normalized.substringBefore('?').trimEnd('/')
        val relevant = downloadManager.items.value.filter { it.sourceUrl.substringBefore('?').trimEnd('/') == baseUrl }
        // An empty match list gives false, so an unknown URL never counts as completed.
        return relevant.isNotEmpty() && relevant.all { it.status == DownloadState.COMPLETED }
    }

    /**
     * Runs the session check in the background.
     */
    fun refresh() {
        // The Boolean result of the check is discarded here.
        viewModelScope.launch(Dispatchers.IO) { viewModelStartupCheckLambda() }
    }

    /** Signs out: the session and the saved account are cleared. */
    fun logout() {
        // The cleanup is tied to viewModelScope, so it is cancelled if the ViewModel is cleared
        // first.
        viewModelScope.launch { viewModelDelayedCleanupLambda() }
    }

}

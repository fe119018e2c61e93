package app.download.queue

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import app.data.MediaResult
import app.data.ParsedTumblrMedia
import io.github.lanveza.tumblrdownloader.R
import io.github.lanveza.tumblrdownloader.service.DownloadService
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import queue.ClearAll
import queue.PauseAll
import queue.ResumeAll

/**
 * The download list and the commands that change it. Every change runs on the main thread in
 * [handleCommand], one command at a time; the list is saved after each change and the
 * [DownloadService] downloads what is queued.
 */
class DownloadManager(@JvmField val application: Application) {
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _items = MutableStateFlow<List<DownloadItem>>(emptyList())
    val items: StateFlow<List<DownloadItem>> = _items.asStateFlow()

    @JvmField
    val commands = Channel<QueueAction>(Channel.UNLIMITED)

    @JvmField
    val events = MutableSharedFlow<QueueEvent>(extraBufferCapacity = 16)
    val failureState: SharedFlow<QueueEvent> = events.asSharedFlow()

    @Volatile
    @JvmField
    var isParsing = false

    /** The link that waits for a sign-in. */
    @Volatile
    @JvmField
    var pendingUrl: String? = null

    /** Set when the next resolve is the retry after a sign-in. */
    @Volatile
    @JvmField
    var loginRetryPending = false

    /** What [DownloadService.instance] holds while this manager feeds the service. */
    @JvmField
    val serviceRef = WeakReference(this)

    init {
        scope.launch { CommandConsumerJob(this@DownloadManager)() }
        // The first value is the empty list before the history is restored: it is not saved.
        scope.launch { items.drop(1).collectLatest { DelayedLoadJob(this@DownloadManager)() } }
    }

    /** Sends a command to [handleCommand]; the one way Java sends one. */
    fun sendCommand(command: QueueAction): Boolean = commands.trySend(command).isSuccess

    suspend fun handleUrl(url: String) = LoginCheckJob(url, this)()

    @Suppress("UNCHECKED_CAST")
    fun onMediaResolved(result: MediaResult, url: String) {
        scope.launch(block = EnqueueFromUrlContinuation(result, this, url, null) as suspend CoroutineScope.() -> Unit)
    }

    @Suppress("UNCHECKED_CAST")
    fun handleCommand(command: QueueAction) {
        val list = _items.value
        when (command) {
            is AppendCandidates -> {
                val urlOf = MediaUrlMapper.INSTANCE as (ParsedTumblrMedia) -> String
                val known = list.mapTo(HashSet()) { util.normalizeUrl(it.mediaUrl) }
                val fresh = (command.candidates as List<ParsedTumblrMedia>).filter { known.add(urlOf(it)) }
                val added = fresh.mapIndexed(FileNameBuilder(this, System.currentTimeMillis()) as (Int, ParsedTumblrMedia) -> DownloadItem)
                _items.value = added + list
                events.tryEmit(QueuedCount(added.size))
                if (added.isNotEmpty()) startService()
            }
            is RestoreItems -> {
                val restored = (command.items as List<DownloadItem>).filter { r -> list.none { it.itemId == r.itemId } }
                _items.value = list + restored
                if (restored.any { it.status == DownloadState.QUEUED }) startService()
            }
            // A paused item keeps what it had: a running download may still report once.
            is ProgressUpdate -> _items.value = list.map {
                if (it.itemId == command.item.itemId && it.status != DownloadState.PAUSED) command.item else it
            }
            is StartOrResumeItem -> resume { it.itemId == command.itemId }
            is PauseItem -> pause { it.itemId == command.itemId }
            is RemoveItem -> _items.value = list.filter { it.itemId != command.itemId }
            PauseAll -> pause { true }
            ResumeAll -> resume { true }
            ClearAll -> _items.value = emptyList()
        }
    }

    /** Queued and running items matching [which] become PAUSED; progress, bytes and file stay for the resume. */
    private fun pause(which: (DownloadItem) -> Boolean) {
        _items.value = _items.value.map {
            if ((it.status == DownloadState.QUEUED || it.status == DownloadState.DOWNLOADING) && which(it)) {
                DownloadItem.`copy$default`(it, DownloadState.PAUSED, 0, null, 0, 0L, null, 0L, 6464)
            } else it
        }
    }

    /** Paused and failed items matching [which] are queued again with their retries reset. */
    private fun resume(which: (DownloadItem) -> Boolean) {
        _items.value = _items.value.map {
            if ((it.status == DownloadState.PAUSED || it.status == DownloadState.FAILED) && which(it)) {
                DownloadItem.`copy$default`(it, DownloadState.QUEUED, 0, null, 0, 0L, null, 0L, 6208)
            } else it
        }
        if (_items.value.any { it.status == DownloadState.QUEUED }) startService()
    }

    private fun startService() {
        // A restarted main screen's manager finds the old one's registration cleared: it feeds the service.
        if (DownloadService.instance?.get() == null) DownloadService.instance = serviceRef
        ContextCompat.startForegroundService(application, Intent(application, DownloadService::class.java))
    }

    companion object {
        @JvmStatic
        fun formatError(manager: DownloadManager, message: String): String =
            manager.application.getString(R.string.error_resolve_failed, message)
    }
}

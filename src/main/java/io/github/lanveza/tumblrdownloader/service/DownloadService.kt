/*
 * Runs downloads as a foreground service for the list a DownloadManager holds. processQueue
 * watches that list and each finished job, sends newly QUEUED items into a channel once each,
 * cancels jobs whose items were paused or removed, and stops the service when nothing is left.
 * runQueue takes items from the channel, takes a semaphore permit per job and launches each on the
 * IO dispatcher. runDownload retries startDownload, which opens the target file, streams the body
 * through downloadToTarget and marks the item COMPLETED, with every state change going back
 * through updateItem.
 */
package io.github.lanveza.tumblrdownloader.service

import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import app.download.ChannelDrainJob
import app.download.ClearPendingFlag
import app.download.DownloadClientProvider
import app.download.DownloadStateAction
import app.download.DownloadTarget
import app.download.JobTimeoutJob
import app.download.NetworkCheckJob
import app.download.PauseState
import app.download.ProgressUpdater
import app.download.RunQueueJob
import app.download.queue.DownloadItem
import app.download.queue.DownloadManager
import app.download.queue.DownloadState
import app.download.queue.ProgressUpdate
import io.github.lanveza.tumblrdownloader.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads the manager's queued items in the foreground, at most `max_concurrent_downloads` at a
 * time, into Downloads/TumblrDownloader (MediaStore) or the folder chosen in the settings.
 */
class DownloadService : Service() {
    /**
     * SupervisorJob keeps one failed child from cancelling the others; the queue loops run on the
     * main thread and each download moves to the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * With UNLIMITED capacity, send in processQueue never suspends, so the collector is never held
     * up by a full queue.
     */
    val downloadChannel = Channel<DownloadItem>(Channel.UNLIMITED)
    /**
     * Launched download jobs by itemId; processQueue cancels entries whose items left the list or
     * were paused, and an empty map is one condition for stopping.
     */
    val activeJobs: MutableMap<String, Job> = ConcurrentHashMap()
    /**
     * Items sent to the channel or downloading, by itemId: putIfAbsent in processQueue uses it to
     * send each id once, and runDownload reads the latest stored state from it.
     */
    val activeItems: MutableMap<String, DownloadItem> = ConcurrentHashMap()
    /**
     * Set in onCreate before any coroutine is launched, since runQueue acquires from it.
     */
    lateinit var jobLimiter: Semaphore
    /**
     * Read by runDownload's retry wait while other coroutines may change it.
     */
    @Volatile
    var networkAvailable = true
    /**
     * Built on first use and shared by every download.
     */
    val httpClient = lazy(DownloadClientProvider.INSTANCE)
    /**
     * No replay: a value emitted before processQueue collects is lost, and with 64 values unread
     * tryEmit drops the new one rather than block the setter.
     */
    private val jobFinished = MutableSharedFlow<Long>(extraBufferCapacity = 64)

    /** The manager registered when this service started: it keeps the list after its screen is gone. */
    private var manager: DownloadManager? = null

    /** Set as each download ends; the queue is looked at again then. */
    @Volatile
    var lastJobFinishedAt = 0L
        set(value) {
            field = value
            // Wakes processQueue so the queue and the stop condition are checked again.
            jobFinished.tryEmit(value)
        }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.app_name)).build()
        )
        // Progress -1 shows an indeterminate bar until downloadToTarget first reports.
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification(-1), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        // Read once per service start and held to 1..4, e.g. a stored 8 gives four permits and 0
        // gives one.
        val limit = preferences().getInt("max_concurrent_downloads", 1).coerceIn(1, 4)
        jobLimiter = Semaphore(limit)
        // A cleared or unset reference leaves manager null, and processQueue then stops the
        // service at once.
        manager = instance?.get()
        scope.launch { RunQueueJob(this@DownloadService).invoke() }
        scope.launch { NetworkCheckJob(this@DownloadService).invoke() }
        scope.launch { processQueue(this@DownloadService) }
    }

    /**
     * If the system kills the process the service is not recreated until it is started again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onDestroy() {
        // Cancelling the scope stops every queue loop and download job; closing the channel
        // accepts no further items.
        scope.cancel()
        downloadChannel.close()
        super.onDestroy()
    }

    /** Takes the items [processQueue] sends, one job each, within the concurrency limit. */
    suspend fun runQueue() {
        while (true) {
            val next = ChannelDrainJob(this)()
            // The permit is taken before the item is looked up, so this loop waits while every
            // permit is held.
            jobLimiter.acquire()
            // Re-read from the manager's current list, since the item may have been paused or
            // removed while it waited in the channel.
            val item = manager?.items?.value?.find { it.itemId == next.itemId }
            // Such an item gives its permit back and loses its activeItems entry, so processQueue
            // can send it again once it is QUEUED anew.
            if (item == null || item.status != DownloadState.QUEUED) {
                activeItems.remove(next.itemId)
                jobLimiter.release()
                continue
            }
            activeItems[item.itemId] = item
            // LAZY: the job is stored in activeJobs before it starts, so processQueue and
            // updateItem can find it from its first step on.
            val job = scope.launch(Dispatchers.IO, CoroutineStart.LAZY) { JobTimeoutJob(item, this@DownloadService).invoke() }
            activeJobs[item.itemId] = job
            job.start()
        }
    }

    /** Downloads [item], retrying up to its maxRetries; then it is FAILED with the last error. */
    suspend fun runDownload(item: DownloadItem) {
        var current = item
        while (true) {
            try {
                startDownload(this, current)
                return
            } catch (e: Exception) {
                // Cancellation arrives as a CancellationException, which this catch also takes;
                // ensureActive rethrows it, so a paused or removed item ends here instead of being
                // retried.
                currentCoroutineContext().ensureActive()
                // Takes the state updateItem stored last, such as the file startDownload recorded,
                // so the next attempt resumes in that file.
                current = activeItems[item.itemId] ?: current
                val message = e.message ?: e.javaClass.simpleName
                // With maxRetries 3 and retryCount 0, four attempts run in all, and the fourth
                // failure marks the item FAILED.
                if (current.retryCount >= current.maxRetries) {
                    updateItem(DownloadItem.`copy$default`(current, DownloadState.FAILED, 0, message, 0, 0L, null, 0L, 6464))
                    return
                }
                val retry = current.retryCount + 1
                current = DownloadItem.`copy$default`(current, DownloadState.DOWNLOADING, 0,
                    getString(R.string.download_retrying, retry, current.maxRetries), retry, 0L, null, 0L, 6208)
                updateItem(current)
                // The wait grows with each retry: 1 s before the first, 2 s before the second.
                delay(1_000L * retry)
                // Retries wait while the network check finds no connection.
                while (!networkAvailable) delay(5_000L)
            }
        }
    }

    /** Hands an item's new state to the manager, unless its download was stopped. */
    fun updateItem(item: DownloadItem) {
        // Late updates from a cancelled job are dropped so they cannot overwrite the paused or
        // removed state the manager already holds.
        if (activeJobs[item.itemId]?.isCancelled == true) return
        // computeIfPresent only replaces an existing entry, so an item whose entry was removed is
        // not added back.
        activeItems.computeIfPresent(item.itemId) { _, _ -> item }
        manager?.sendCommand(ProgressUpdate(item))
    }

    fun isOnline(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Copies [url] into [output] from byte [offset] on (a range request), at most
     * `rate_limit_bytes_per_second` (0: no limit), reporting to [progress] twice a second.
     */
    suspend fun downloadToTarget(url: String, output: OutputStream, offset: Long, progress: ProgressUpdater) = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url)
        // Resuming asks for the rest of the file, e.g. offset 4096 sends bytes=4096-.
        if (offset > 0) request.header("Range", "bytes=$offset-")
        (httpClient.value as OkHttpClient).newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            var downloaded = offset
            // A 200 reply to a range request carries the whole body, so appending it would
            // duplicate the bytes already in the file.
            if (response.code != 206 && offset > 0) {
                // The whole file came back: start it over.
                (output as FileOutputStream).channel.truncate(0).position(0)
                downloaded = 0
            }
            // Speed and the rate limit count only bytes copied in this call, not the resumed
            // offset.
            val start = downloaded
            val length = response.body!!.contentLength()
            // Unknown length stays -1; otherwise e.g. offset 4096 plus a 10000-byte body gives
            // 14096.
            val total = if (length < 0) -1 else downloaded + length
            val limit = preferences().getLong("rate_limit_bytes_per_second", 1048576)
            val buffer = ByteArray(16 * 1024)
            val started = System.nanoTime()
            var lastReport = 0L
            var speed = 0L
            response.body!!.byteStream().use { input ->
                while (true) {
                    // Checked once per buffer, so a cancel stops the copy between reads.
                    ensureActive()
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    downloaded += read
                    val elapsed = (System.nanoTime() - started) / 1_000_000
                    val copied = downloaded - start
                    speed = if (elapsed > 0) copied * 1000 / elapsed else 0
                    // Sleeps until the copied bytes fit the limit: at 1048576 B/s, 2 MiB copied
                    // after 1500 ms should take 2000 ms, so it waits 500 ms.
                    if (limit > 0 && copied * 1000 / limit > elapsed) delay(copied * 1000 / limit - elapsed)
                    // Reports at most every 500 ms; the notification shows the percent the updater
                    // stored.
                    if (elapsed - lastReport >= 500) {
                        lastReport = elapsed
                        progress(downloaded, total, speed)
                        showProgress(progress.notificationState.element)
                    }
                }
            }
            output.flush()
            // A final report, since the last bytes may have arrived within 500 ms of the previous
            // one.
            progress(downloaded, total, speed)
        }
    }

    /** Opens where [item] is written: its earlier file to resume, else a new one. */
    private fun openTarget(item: DownloadItem, resume: PauseState?): Pair<DownloadTarget, Long> {
        if (resume != null) {
            try {
                val uri = Uri.parse(resume.fileUri)
                // target throws when the earlier file cannot be opened, and the catch falls
                // through to a new file from byte 0.
                return target(uri, resume.downloadedBytes) to resume.downloadedBytes
            } catch (e: Exception) {
                // The earlier file is gone: the download starts over in a new one.
            }
        }
        val name = item.title
        // The type comes from the text after the title's last dot; a title with no dot is looked
        // up whole, and no match gives application/octet-stream.
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.')) ?: "application/octet-stream"
        val tree = getSharedPreferences("download_config", MODE_PRIVATE).getString("custom_download_dir_uri", null)
        val uri = when {
            tree != null -> {
                val treeUri = Uri.parse(tree)
                // The new document is created at the root of the tree picked in settings.
                val parent = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
                DocumentsContract.createDocument(contentResolver, parent, mime, name)
            }
            Build.VERSION.SDK_INT >= 29 -> contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, mime)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/TumblrDownloader")
                // IS_PENDING hides the entry from other apps while it is being written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            })
            else -> {
                val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TumblrDownloader")
                folder.mkdirs()
                Uri.fromFile(File(folder, name))
            }
        } ?: throw IOException("Cannot create $name")
        return target(uri, 0) to 0L
    }

    /** The file at [uri], cut to [offset] bytes and written from there. */
    private fun target(uri: Uri, offset: Long): DownloadTarget {
        val descriptor = contentResolver.openFileDescriptor(uri, "rw") ?: throw IOException("Cannot open $uri")
        val stream = ParcelFileDescriptor.AutoCloseOutputStream(descriptor)
        // Cutting to offset drops bytes past the counted ones, e.g. a 5000-byte file resumed at
        // 4096 is cut to 4096 and written from there.
        stream.channel.truncate(offset).position(offset)
        // MediaStore entries, which openTarget inserts as pending, take ClearPendingFlag as their
        // success step; files in a picked folder or plain storage take DownloadStateAction.
        val onSuccess = if (uri.authority == MediaStore.AUTHORITY) ClearPendingFlag(this, uri, 0) else DownloadStateAction(this)
        return DownloadTarget(uri, stream, onSuccess, DownloadStateAction.NO_OP_STAGE_0)
    }

    /**
     * A negative percent shows an indeterminate bar at 0; setOnlyAlertOnce keeps the frequent
     * updates silent.
     */
    private fun notification(percent: Int) = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.stat_sys_download)
        .setContentTitle(getString(R.string.app_name))
        .setProgress(100, percent.coerceAtLeast(0), percent < 0)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .build()

    private fun showProgress(percent: Int) {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            try {
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification(percent))
            } catch (e: SecurityException) {
                // Without the notification permission the progress shows in the list only.
            }
        }
    }

    private fun preferences() = getSharedPreferences("tumblr_downloader", MODE_PRIVATE)

    companion object {
        private const val CHANNEL_ID = "downloads"
        private const val NOTIFICATION_ID = 1

        /** The manager whose list this service downloads (set by MainViewModel, or by a manager that starts the service while none is set). */
        @Volatile
        var instance: WeakReference<DownloadManager>? = null

        /**
         * Sends each QUEUED item of the manager's list to the queue once, stops the downloads whose
         * items were paused or removed, and stops the service when nothing is left to do.
         */
        @JvmStatic
        suspend fun processQueue(service: DownloadService) {
            // Without a manager there is no list to work from, so the service stops at once.
            val manager = service.manager ?: return service.stopSelf()
            // Runs again on each list change and each finished job.
            merge(manager.items, service.jobFinished).collect {
                val list = manager.items.value
                for (item in list) {
                    // putIfAbsent sends each id once while it is tracked, although the list is
                    // emitted many times.
                    if (item.status == DownloadState.QUEUED && service.activeItems.putIfAbsent(item.itemId, item) == null) {
                        service.downloadChannel.send(item)
                    }
                }
                for ((id, job) in service.activeJobs) {
                    val item = list.find { it.itemId == id }
                    if (item == null || item.status == DownloadState.PAUSED) job.cancel()
                }
                // Both tests are needed: a job may still be running after its item left
                // DOWNLOADING, and a QUEUED item may not have a job yet.
                if (service.activeJobs.isEmpty() && list.none { it.status == DownloadState.QUEUED || it.status == DownloadState.DOWNLOADING }) {
                    ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
                    service.stopSelf()
                }
            }
        }

        /** One attempt at [item]: into its file from the bytes already written, then COMPLETED. */
        @JvmStatic
        suspend fun startDownload(service: DownloadService, item: DownloadItem) {
            // A file stored from an earlier attempt or pause means resuming at its byte count.
            val resume = item.downloadFileUri?.let { PauseState(it, item.downloadedBytes) }
            val (target, offset) = service.openTarget(item, resume)
            // These cells are handed to ProgressUpdater and read back after the copy to build the
            // COMPLETED state.
            val progressRef = Ref.LongRef().apply { element = offset }
            val notificationRef = Ref.IntRef().apply { element = -1 }
            val downloadStateRef = Ref.ObjectRef<DownloadItem>().apply { element = item.withDownloadedFile(target.uri.toString(), offset) }
            val flagRef = Ref.BooleanRef()
            // The file is known before any byte arrives, so a retry goes on in the same file.
            service.updateItem(downloadStateRef.element)
            try {
                // use closes the stream before onSuccess runs, so the success step sees a finished
                // file.
                target.outputStream.use {
                    service.downloadToTarget(item.mediaUrl, it, offset,
                        ProgressUpdater(progressRef, notificationRef, service, downloadStateRef, target))
                }
                target.onSuccess.invoke()
                // Set only after the success step, so the finally block runs onFailure for any
                // throw, cancellation included.
                flagRef.element = true
                service.updateItem(DownloadItem.`copy$default`(downloadStateRef.element, DownloadState.COMPLETED, 100, null, 0,
                    progressRef.element, target.uri.toString(), 0L, 0x100))
            } finally {
                if (!flagRef.element) target.onFailure.invoke()
            }
        }
    }
}

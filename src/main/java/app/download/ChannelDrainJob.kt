package app.download

import io.github.lanveza.tumblrdownloader.service.DownloadService

/**
 * Receives the next item from the download channel.
 */
internal class ChannelDrainJob(private val service: DownloadService) {
    /**
     * Suspends until an item arrives and throws once the channel is closed.
     */
    suspend operator fun invoke() = service.downloadChannel.receive()
}

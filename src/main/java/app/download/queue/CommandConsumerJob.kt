package app.download.queue

import android.util.Log

/**
 * Long-running coroutine that drains the Channel of commands.
 * Exceptions are caught per-command — a single bad command never stops the consumer.
 */
internal class CommandConsumerJob(private val manager: DownloadManager) {
    /**
     * Runs until the commands channel is closed or iterating it throws.
     */
    suspend operator fun invoke() {
        try {
            for (command in manager.commands) {
                // The catch around each command keeps the loop running after one command fails.
                try {
                    manager.handleCommand(command)
                } catch (e: Exception) {
                    Log.e("DownloadSM", "FATAL: command processor crashed on $command", e)
                }
            }
        } catch (e: Exception) {
            Log.e("DownloadSM", "FATAL: channel consumer loop exited", e)
        }
    }
}

/*
 * Collects the view model's loginSignalState, passing each value to a DownloadEventHandler.
 */
package app.download.ui

class SyncPrimaryJob(private val fragment: DownloadFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.loginSignalState.collect(DownloadEventHandler(fragment, 0))
    }
}

/*
 * Collects the view model's failureState, passing each value to a DownloadEventHandler.
 */
package app.download.ui

class SyncSecondaryJob(private val fragment: DownloadFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.failureState.collect(DownloadEventHandler(fragment, 1))
    }
}

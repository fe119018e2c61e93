package app.download.ui

class StateObserver(private val fragment: AccountFragment) {
    suspend operator fun invoke() {
        // Suspends while parsingState is collected, and stops when the calling coroutine is
        // cancelled.
        fragment.viewModel.parsingState.collect(fragment::handlePostLoginState)
    }
}

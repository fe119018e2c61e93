package app.download.ui

class StateObserver(private val fragment: AccountFragment) {
    suspend operator fun invoke() {
        // Suspends while items is collected, and stops when the calling coroutine is
        // cancelled.
        fragment.viewModel.items.collect { fragment.handlePostLoginState(it) }
    }
}

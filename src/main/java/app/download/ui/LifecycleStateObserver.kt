package app.download.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleStateObserver(private val fragment: AccountFragment) {
    /**
     * A new StateObserver is built each time the block runs.
     */
    suspend operator fun invoke() {
        // Runs the state observer bound to the fragment's view lifecycle
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { StateObserver(fragment)() }
    }
}

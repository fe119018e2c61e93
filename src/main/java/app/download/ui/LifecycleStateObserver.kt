package app.download.ui

import androidx.lifecycle.U_2

class LifecycleStateObserver(private val fragment: AccountFragment) {
    /**
     * A new StateObserver is built each time the block runs.
     */
    suspend operator fun invoke() {
        // Runs the state observer bound to the fragment's view lifecycle
        U_2.j(fragment.viewLifecycleOwner) { StateObserver(fragment)() }
    }
}

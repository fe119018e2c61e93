package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.github.lanveza.tumblrdownloader.ui.MainActivity

/** Runs the account collection through the activity's lifecycle helper. */
suspend fun MainActivity.mainActivityLifecycleLambda() {
    // The collection is passed as a lambda, so it runs only when repeatOnLifecycle invokes it.
    repeatOnLifecycle(Lifecycle.State.STARTED) { mainActivityOutputLambda() }
}

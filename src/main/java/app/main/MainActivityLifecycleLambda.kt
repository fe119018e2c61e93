package app.main

import androidx.lifecycle.U_2
import io.github.lanveza.tumblrdownloader.ui.MainActivity

/** Runs the account collection through the activity's lifecycle helper. */
suspend fun MainActivity.mainActivityLifecycleLambda() {
    // The collection is passed as a lambda, so it runs only when U_2.j invokes it.
    U_2.j(this) { mainActivityOutputLambda() }
}

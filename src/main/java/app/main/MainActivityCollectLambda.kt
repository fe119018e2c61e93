package app.main

import io.github.lanveza.tumblrdownloader.ui.MainActivity

/** Collects the download items into the activity's collector. */
suspend fun MainActivity.mainActivityCollectLambda() {
    val vm = getViewModel()
    // Suspends while collecting and returns only when the flow completes or the coroutine is
    // cancelled.
    vm.items.collect(NavHeaderUpdater(this, 0))
}

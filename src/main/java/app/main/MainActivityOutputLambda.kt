package app.main

import io.github.lanveza.tumblrdownloader.ui.MainActivity

/** Collects the account state into the activity's collector. */
suspend fun MainActivity.mainActivityOutputLambda() {
    val vm = getViewModel()
    // The account is a StateFlow, which never completes, so this returns only on cancellation.
    vm.account.collect(NavHeaderUpdater(this, 1))
}

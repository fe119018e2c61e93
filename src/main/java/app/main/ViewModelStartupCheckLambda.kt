package app.main

import app.data.CookieSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Two-step session check; returns false as soon as the first step fails. */
suspend fun MainViewModel.viewModelStartupCheckLambda(): Boolean {
    // validateSession runs only when hasSession reports a session.
    if (!withContext(Dispatchers.IO) { CookieSync.hasSession(app) }) {
        return false
    }
    // The result of the second step is the overall result.
    return withContext(Dispatchers.IO) { CookieSync.validateSession(app) }
}

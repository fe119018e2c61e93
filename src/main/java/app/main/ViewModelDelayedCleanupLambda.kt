package app.main

import app.data.CookieSync
import app.data.TumblrAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Clears the session, then resets the account state to a default account. */
suspend fun MainViewModel.viewModelDelayedCleanupLambda() {
            // The session is cleared on IO before the account state changes.
            withContext(Dispatchers.IO) { CookieSync.clearSession(app) }
            accountState.value = TumblrAccount()
        }

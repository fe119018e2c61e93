/*
 * Publishes a submitted URL to collectors of loginSignalState.
 */
package app.main

suspend fun MainViewModel.viewModelSubmitUrlLambda(url: String) {
        loginSignalChannel.emit(url)
    }

package app.settings

import app.lambda.StatusMapping
import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity

/**
 * collect suspends for as long as the flow keeps emitting, so this returns only when it completes.
 */
suspend fun SettingsActivity.SettingsCookieReset() {
    mainViewModel.sessionStateFlow.collect(StatusMapping(this@SettingsCookieReset, 5))
}

/*
 * Collects the main view model's session state flow with a FolderSummaryCollector bound to this
 * activity.
 */
package app.settings

import app.lambda.FolderSummaryCollector
import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity

suspend fun SettingsActivity.SettingsCookieReset() {
    mainViewModel.sessionStateFlow.collect(FolderSummaryCollector(this@SettingsCookieReset, 5))
}

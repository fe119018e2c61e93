package app.lambda

import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each download folder that MainViewModel's sessionStateFlow emits in the settings row's
 * summary. kind 5 is the only one the app makes.
 */
class FolderSummaryCollector(private val activity: SettingsActivity, private val kind: Int) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        activity.folderSummary.text = value
    }
}

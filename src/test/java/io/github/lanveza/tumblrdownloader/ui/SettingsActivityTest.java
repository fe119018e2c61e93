/*
 * Exercises the settings screen row by row: a test taps a row, picks an item in the dialog it
 * opens, then reads back the stored preference and the summary text. Theme and language choices
 * also restart the main screen in a new, cleared task and finish settings. Those tests therefore
 * open a second settings screen to see the stored choice applied. Each opened controller is kept
 * so teardown can destroy it, and night mode and the shared singletons are reset so no test leaks
 * into the next.
 */
package io.github.lanveza.tumblrdownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatDelegate;

import app.download.queue.VideoTier;
import app.download.queue.ImageTier;
import app.download.queue.ThemeMode;

import data.SettingsRepository;

import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Always the most recently opened screen; open() replaces it and the preferences handle.
     */
    private SettingsActivity activity;
    private SharedPreferences preferences;
    /**
     * Every controller built by open(), including reopened screens, each destroyed in teardown.
     */
    private final List<ActivityController<SettingsActivity>> opened = new ArrayList<>();

    @Before
    public void start() {
        MainScreen.resetSingletons();
        open();
    }

    private void open() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        opened.add(controller);
        activity = controller.get();
        // Most rows keep their values in this file; language, download folder and the quality
        // tiers are read in their own ways in those tests.
        preferences = activity.getSharedPreferences("tumblr_downloader", 0);
    }

    @After
    public void followSystemTheme() throws Exception {
        // The night mode is process-wide: the next test starts from the default again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Destroyed screens let their view models go, and with them the download service.
        for (ActivityController<SettingsActivity> controller : opened) {
            controller.destroy();
        }
        MainScreen.resetSingletons();
    }

    private String summary(int id) {
        // Idling first lets posted summary updates reach the view before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row and picks position in the single-choice dialog it opens. */
    private void choose(int row, int position) {
        activity.findViewById(row).performClick();
        // The position indexes the dialog's list, so tests pass an enum ordinal where the list
        // follows that enum's order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    private void assertRestartsMainActivity() {
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Exact equality: NEW_TASK and CLEAR_TASK together and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeIsStoredAppliedAndShown() {
        assertEquals("System default", summary(R.id.tvThemeSummary));
        // Choosing DARK stores "dark" and sets the process-wide night mode to MODE_NIGHT_YES
        // before the restart.
        choose(R.id.rowTheme, ThemeMode.DARK.ordinal());
        assertEquals("dark", preferences.getString("theme_mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertRestartsMainActivity();
        // Reopening after the restart shows what the new task would render from the stored choice.
        open();
        assertEquals("Dark", summary(R.id.tvThemeSummary));
    }

    @Test
    public void languageIsStoredAppliedAndShown() {
        assertEquals("Follow system", summary(R.id.tvLanguageSummary));
        // Position 1 stores "zh", and the reopened screen's configuration carries that locale;
        // position 0, follow system, removes the key rather than storing a value.
        choose(R.id.rowLanguage, 1);
        assertEquals("zh", activity.getSharedPreferences("locale_prefs", 0).getString("language_code", null));
        assertRestartsMainActivity();
        open();
        assertEquals("zh", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(activity.getString(R.string.language_zh), summary(R.id.tvLanguageSummary));
        choose(R.id.rowLanguage, 0);
        assertNull(activity.getSharedPreferences("locale_prefs", 0).getString("language_code", null));
    }

    @Test
    public void rateLimitAndConcurrentDownloadsAreStoredAndShown() {
        // Before any choice the summary shows 1 MB/s. Position 0 stores 0, shown as Unlimited;
        // position 1 stores 262144 bytes per second, which is 256 x 1024, shown as 256 KB/s.
        assertEquals("1 MB/s", summary(R.id.tvRateLimitSummary));
        choose(R.id.rowRateLimit, 0);
        assertEquals(0, preferences.getLong("rate_limit_bytes_per_second", -1));
        assertEquals("Unlimited", summary(R.id.tvRateLimitSummary));
        choose(R.id.rowRateLimit, 1);
        assertEquals(262144, preferences.getLong("rate_limit_bytes_per_second", -1));
        assertEquals("256 KB/s", summary(R.id.tvRateLimitSummary));

        assertEquals("1 at a time", summary(R.id.tvConcurrentSummary));
        // Position 2 stores 3, one more than the index, against the default of 1.
        choose(R.id.rowConcurrent, 2);
        assertEquals(3, preferences.getInt("max_concurrent_downloads", 0));
        assertEquals("3 at a time", summary(R.id.tvConcurrentSummary));
    }

    @Test
    public void qualityTiersAreStoredAndShown() {
        assertEquals("Original", summary(R.id.tvImageQualitySummary));
        choose(R.id.rowImageQuality, ImageTier.MEDIUM.ordinal());
        choose(R.id.rowVideoQuality, VideoTier.SD.ordinal());
        // Read back through the repository, so the test does not depend on how the tiers are
        // stored.
        assertEquals(ImageTier.MEDIUM, SettingsRepository.getMediaQuality(activity).imageTier);
        assertEquals(VideoTier.SD, SettingsRepository.getMediaQuality(activity).videoTier);
        assertEquals(activity.getString(ImageTier.MEDIUM.labelRes), summary(R.id.tvImageQualitySummary));
        assertEquals(activity.getString(VideoTier.SD.labelRes), summary(R.id.tvVideoQualitySummary));
    }

    @Test
    public void downloadFolderIsChosenOpenedAndReset() {
        assertEquals("Download/TumblrDownloader", summary(R.id.tvFolderSummary));
        activity.findViewById(R.id.rowFolder).performClick();
        // The folder row starts the system tree picker for a result; the test answers it with a
        // tree URI as the picker would.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures%2FTumblr");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        // The tree is stored as a string and its permission persisted. The summary drops the
        // volume part before the colon of the tree's document id.
        assertEquals(tree.toString(), activity.getSharedPreferences("download_config", 0).getString("custom_download_dir_uri", null));
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals("Pictures/Tumblr", summary(R.id.tvFolderSummary));

        // Open folder starts a VIEW intent whose data points at the chosen tree's root document.
        activity.findViewById(R.id.btnOpenFolder).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("primary:Pictures/Tumblr", android.provider.DocumentsContract.getDocumentId(view.getData()));

        // Reset removes the key, not just its value, so the summary falls back to the default
        // folder and a toast confirms it.
        activity.findViewById(R.id.btnResetFolder).performClick();
        assertFalse(activity.getSharedPreferences("download_config", 0).contains("custom_download_dir_uri"));
        assertEquals("Download/TumblrDownloader", summary(R.id.tvFolderSummary));
        assertEquals(activity.getString(R.string.download_dir_reset_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardAutoDetectSwitchAndMemoryReset() {
        CompoundButton autoDetect = activity.findViewById(R.id.switchClipboardAutoDetect);
        // Auto-detect starts on; one click turns it off and stores false.
        assertTrue(autoDetect.isChecked());
        autoDetect.performClick();
        assertFalse(preferences.getBoolean("clipboard_auto_detect", true));

        // Seeds a remembered URL so the reset has something to remove. The key goes only after the
        // dialog's positive button, and idling lets the change and the toast land.
        preferences.edit().putString("last_auto_detected_url", "https://artblog.tumblr.com/post/1").apply();
        activity.findViewById(R.id.rowResetAutoDetect).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.contains("last_auto_detected_url"));
        assertEquals(activity.getString(R.string.auto_detect_history_cleared), ShadowToast.getTextOfLatestToast());
    }
}

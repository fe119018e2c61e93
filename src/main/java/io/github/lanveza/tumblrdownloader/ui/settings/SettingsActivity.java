/*
 * Shows and edits the app's settings. onCreate binds each row to a SettingsClickListener whose
 * action number is the row's position in the rows array, the language row to an ItemClickListener,
 * and the clipboard switch directly to its preference; refreshSummaries then fills every summary
 * from stored values. A picked folder gets a persistable grant, its URI is stored, the session
 * state in MainViewModel is reloaded and the summaries are redrawn. The view model is created on
 * the first getMainViewModel call.
 */
package io.github.lanveza.tumblrdownloader.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import io.github.lanveza.tumblrdownloader.R;

import java.util.Locale;

import app.download.queue.MediaQualitySettings;
import app.download.queue.ThemeMode;
import app.download.ui.ItemClickListener;
import app.main.ActivityViewModelSource;
import app.main.MainViewModel;
import app.settings.SettingsClickListener;
import app.settings.SettingsCookieResetKt;
import app.store.StateStore;
import data.SettingsRepository;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import util.JobsKt;

/**
 * Settings screen: one row per setting, each opening its dialog through SettingsClickListener
 * (the language row through ItemClickListener); the summaries show the stored values.
 */
public final class SettingsActivity extends AppCompatActivity {
    /** Kinds 4, 3 and 5 of ActivityViewModelSource: this screen's own store, factory and extras. */
    public final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new ActivityViewModelSource(this, 4), new ActivityViewModelSource(this, 3), new ActivityViewModelSource(this, 5));
    /** The folder picker: keeps the grant on the chosen tree and stores it as the download folder. */
    public final ActivityResultLauncher<Intent> directoryPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // A cancelled picker may return no intent or no URI; either ends here with nothing
        // changed.
        Uri uri = result.getData() != null ? result.getData().getData() : null;
        if (result.getResultCode() != RESULT_OK || uri == null) {
            return;
        }
        // Without a persisted grant, access to the tree ends with the process, and DownloadService
        // could no longer create files in it later.
        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // commit writes before returning, so the new URI is stored before the session state is
        // reloaded.
        getSharedPreferences("download_config", 0).edit().putString("custom_download_dir_uri", uri.toString()).commit();
        getMainViewModel().sessionState.setValue(StateStore.INSTANCE.load(getApplication()));
        refreshSummaries();
    });
    public TextView folderSummary;
    private TextView themeSummary;
    private TextView languageSummary;
    private TextView rateLimitSummary;
    private TextView concurrentSummary;
    private TextView imageQualitySummary;
    private TextView videoQualitySummary;

    @Override
    public final void attachBaseContext(Context context) {
        // Same locale handling as the other screens: a stored language tag overrides the system
        // locale before any resources are read.
        String string = context.getSharedPreferences("locale_prefs", 0).getString("language_code", null);
        Locale locale = string == null ? null : Locale.forLanguageTag(string);
        if (locale != null) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        folderSummary = findViewById(R.id.tvFolderSummary);
        themeSummary = findViewById(R.id.tvThemeSummary);
        languageSummary = findViewById(R.id.tvLanguageSummary);
        rateLimitSummary = findViewById(R.id.tvRateLimitSummary);
        concurrentSummary = findViewById(R.id.tvConcurrentSummary);
        imageQualitySummary = findViewById(R.id.tvImageQualitySummary);
        videoQualitySummary = findViewById(R.id.tvVideoQualitySummary);
        // A row's index is the action number given to SettingsClickListener, so reordering this
        // array changes what every row does, e.g. index 5 is the rate-limit row.
        int[] rows = {R.id.rowFolder, R.id.rowTheme, R.id.btnResetFolder, R.id.btnOpenFolder, R.id.rowResetAutoDetect, R.id.rowRateLimit, R.id.rowConcurrent, R.id.rowImageQuality, R.id.rowVideoQuality};
        for (int action = 0; action < rows.length; action++) {
            findViewById(rows[action]).setOnClickListener(new SettingsClickListener(this, action));
        }
        // Receives the locale stored when the screen was created.
        findViewById(R.id.rowLanguage).setOnClickListener(new ItemClickListener(this, 5, storedLocale()));
        SwitchCompat autoDetect = findViewById(R.id.switchClipboardAutoDetect);
        // On by default when never written; each toggle saves at once.
        autoDetect.setChecked(getAppPreferences().getBoolean("clipboard_auto_detect", true));
        autoDetect.setOnCheckedChangeListener((button, checked) -> getAppPreferences().edit().putBoolean("clipboard_auto_detect", checked).apply());
        refreshSummaries();
        JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(this), c -> SettingsCookieResetKt.SettingsCookieReset(this, c));
    }

    public final MainViewModel getMainViewModel() {
        // The first call creates or fetches the model through the sources given in viewModelLazy.
        return (MainViewModel) viewModelLazy.getValue();
    }

    public final SharedPreferences getAppPreferences() {
        return getSharedPreferences("tumblr_downloader", 0);
    }

    /** 0 is no limit; the others are whole KiB or MiB per second (RateLimitOptions). */
    public final String formatRateLimit(long bytesPerSecond) {
        // Negative values count as no limit too.
        if (bytesPerSecond <= 0) {
            return getString(R.string.rate_limit_unlimited);
        }
        if (bytesPerSecond < 1048576) {
            // Integer division: 524288 shows as 512 KiB and 1000 as 0 KiB.
            return getString(R.string.rate_limit_kib, bytesPerSecond / 1024);
        }
        // Also truncated: 1536000 bytes per second shows as 1 MiB, 3145728 as 3 MiB.
        return getString(R.string.rate_limit_mib, bytesPerSecond / 1048576);
    }

    /** Reads every stored setting into its row's summary; the folder's comes from sessionStateFlow. */
    public final void refreshSummaries() {
        SharedPreferences preferences = getAppPreferences();
        // The mode whose value matches the stored string wins; a missing or unknown one keeps
        // SYSTEM.
        ThemeMode themeMode = ThemeMode.SYSTEM;
        for (ThemeMode mode : ThemeMode.values()) {
            if (mode.value.equals(preferences.getString("theme_mode", null))) {
                themeMode = mode;
            }
        }
        themeSummary.setText(themeMode.labelRes);
        Locale locale = storedLocale();
        // No stored tag shows the system option, language zh shows Chinese, and any other tag
        // shows English.
        languageSummary.setText(locale == null ? R.string.language_system : locale.getLanguage().equals("zh") ? R.string.language_zh : R.string.language_english);
        // The same default of 1048576 that DownloadService uses, so an unset limit shows 1 MiB.
        rateLimitSummary.setText(formatRateLimit(preferences.getLong("rate_limit_bytes_per_second", 1048576)));
        // Shows the stored count as is; DownloadService holds it to 1..4 when it starts.
        concurrentSummary.setText(getString(R.string.concurrent_downloads_value, preferences.getInt("max_concurrent_downloads", 1)));
        MediaQualitySettings mediaQuality = SettingsRepository.getMediaQuality(this);
        imageQualitySummary.setText(mediaQuality.imageTier.labelRes);
        videoQualitySummary.setText(mediaQuality.videoTier.labelRes);
    }

    private Locale storedLocale() {
        String tag = getSharedPreferences("locale_prefs", 0).getString("language_code", null);
        // Same lookup as attachBaseContext, so the summary matches the locale in use.
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow, enabled in onCreate, is handled here.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // finish returns to whichever screen opened settings.
        finish();
        return true;
    }
}

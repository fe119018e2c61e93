/*
 * Handles taps on settings rows and chooses the behaviour by the action code given at
 * construction. Most codes open a single-choice dialog built from a fixed ordered list (theme
 * modes, rate limits, download counts, image or video tiers) with the stored value preselected.
 * The chosen index goes to SettingsDialogClickListener or SettingsChoiceListener, which map it
 * back through the same list, so list order and listener action codes must stay in step. Other
 * codes launch the directory picker, reset the download directory, open the download folder
 * through a chain of fallbacks, or ask before clearing the last auto-detected URL.
 */
package app.settings;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import java.util.Iterator;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Toast;

import app.download.queue.VideoTier;
import app.download.queue.ImageTier;
import app.download.queue.ThemeMode;
import app.download.queue.MediaQualitySettings;

import app.main.MainViewModel;

import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity;

import data.DownloadDirectories;
import data.SettingsRepository;

import java.io.File;
import java.util.ArrayList;

import kotlin.ranges.RangesKt;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Selects the branch in onClick; any value other than 0 to 7 takes the video-tier branch.
     */
    public final int action;

    public SettingsClickListener(SettingsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final String uriPath;
        final Uri uri;
        switch (this.action) {
            case 0:
                SettingsActivity activity = this.activity;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                intent.addFlags(3);
                intent.addFlags(64);
                // The picked tree comes back through the activity's directoryPicker launcher, not
                // through this listener.
                activity.directoryPicker.launch(intent);
                break;
            case 1:
                SettingsActivity activity2 = this.activity;
                SharedPreferences sharedPreferences = activity2.getSharedPreferences("tumblr_downloader", 0);
                String savedMode = sharedPreferences.getString("theme_mode", null);
                Iterator modeIterator = ThemeMode.entries.iterator();
                Object found;
                // Linear search for the first mode whose value equals the saved string; found ends
                // up null when none matches, including when nothing is saved.
                do {
                    if (!modeIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = modeIterator.next();
                } while (!Intrinsics.areEqual(((ThemeMode) found).value, savedMode));
                ThemeMode themeMode = (ThemeMode) found;
                // Unknown or missing stored value falls back to the system theme
                if (themeMode == null) {
                    themeMode = ThemeMode.SYSTEM;
                }
                EnumEntries modes = ThemeMode.entries;
                // Labels follow ThemeMode.entries order, which SettingsDialogClickListener action
                // 2 relies on when it reads entries.get(index).
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(modes, 10));
                Iterator labelIterator = modes.iterator();
                while (labelIterator.hasNext()) {
                    arrayList.add(activity2.getString(((ThemeMode) labelIterator.next()).labelRes));
                }
                String[] modeLabels = (String[]) arrayList.toArray(new String[0]);
                int indexF = ThemeMode.entries.indexOf(themeMode);
                if (indexF < 0) {
                    indexF = 0;
                }
                new AlertDialog.Builder(activity2).setTitle(2131886417).setSingleChoiceItems(modeLabels, indexF, new SettingsDialogClickListener(activity2, 2)).setNegativeButton(17039360, null).show();
                break;
            case 2:
                SettingsActivity activity3 = this.activity;
                MainViewModel viewModel = (MainViewModel) activity3.viewModelLazy.getValue();
                Application application = viewModel.getApplication();
                // Removing the custom URI puts the default directory in effect; commit writes
                // synchronously before the default path is published to sessionState.
                SharedPreferences.Editor editor = application.getSharedPreferences("download_config", 0).edit();
                editor.remove("custom_download_dir_uri");
                editor.commit();
                String defaultDownloadDirF = DownloadDirectories.defaultDownloadDir(application);
                viewModel.sessionState.setValue(defaultDownloadDirF);
                Toast.makeText(activity3, 2131886155, 0).show();
                break;
            case 3:
                SettingsActivity activity4 = this.activity;
                // A stored custom tree URI that fails to parse is treated as absent.
                String str = activity4.getSharedPreferences("download_config", 0).getString("custom_download_dir_uri", null);
                Object wrap = null;
                if (str != null) {
                    try {
                        wrap = Uri.parse(str);
                    } catch (Throwable e) {
                        wrap = ResultKt.createFailure(e);
                    }
                    if (wrap instanceof Result.Failure) {
                        wrap = null;
                    }
                }
                if (wrap != null) {
                    uri = (Uri) wrap;
                } else {
                    // Fallback tree URI for a subfolder of the primary volume's Downloads
                    // directory, with the document id encoded into the path.
                    Uri fromStorageVolume = Uri.parse("content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:" + Environment.DIRECTORY_DOWNLOADS + "/TumblrDownloader"));
                    uri = fromStorageVolume;
                }
                // Tree document id, for example "primary:Download/MyFolder" for a folder on the
                // primary volume; the later attempts test that prefix.
                uriPath = DocumentsContract.getTreeDocumentId(uri);
                Intrinsics.checkNotNull(uriPath);
                // Try the system file manager first, then a file:// chooser, then the tree URI itself
                if (StringsKt.startsWith(uriPath, "primary:", false)) {
                    // First attempt views the folder as a directory document; success breaks out
                    // of the switch, and any exception falls through to the next attempt.
                    try {
                        Uri documentUriF = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", uriPath);
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        intent2.setDataAndType(documentUriF, "vnd.android.document/directory");
                        activity4.startActivity(intent2);
                        break;
                    }
                    catch (Exception e) {
                    }
                }
                try {
                    if (StringsKt.startsWith(uriPath, "primary:", false)) {
                        // Maps the id onto a real path, so "primary:Download/MyFolder" becomes the
                        // external storage directory plus "Download/MyFolder".
                        final String relativePath = StringsKt.removePrefix(uriPath, "primary:");
                        File abstractFileF = new File(Environment.getExternalStorageDirectory(), relativePath);
                        // Relax the VM policy so a file:// URI can be handed to another app
                        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
                        if (vmPolicy != null) {
                            // A default-built policy has no detections enabled, and the old policy
                            // is restored in finally even when startActivity throws.
                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        }
                        try {
                            Intent intent3 = new Intent("android.intent.action.VIEW");
                            intent3.setDataAndType(Uri.fromFile(abstractFileF), "resource/folder");
                            activity4.startActivity(Intent.createChooser(intent3, null));
                        } finally {
                            if (vmPolicy != null) {
                                StrictMode.setVmPolicy(vmPolicy);
                            }
                        }
                        // Reached only after the chooser starts; an exception, or an id without
                        // the prefix, moves on to the next attempt.
                        break;
                    }
                }
                catch (Exception e2) {
                }
                try {
                    // Third attempt uses the tree URI as is, which also covers ids that lack the
                    // "primary:" prefix.
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setDataAndType(uri, "vnd.android.document/directory");
                    viewIntent.addFlags(1);
                    activity4.startActivity(viewIntent);
                }
                catch (Exception e3) {
                    try {
                        // Last resort opens the system tree picker at that location; if that also
                        // fails, a long toast is shown.
                        Intent intent4 = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent4.putExtra("android.provider.extra.INITIAL_URI", uri);
                        activity4.startActivity(intent4);
                    }
                    catch (Exception e4) {
                        Toast.makeText(activity4, 2131886367, 1).show();
                    }
                }
                break;
            case 4:
                SettingsActivity activity5 = this.activity;
                // The positive button runs SettingsDialogClickListener action 1, which clears the
                // stored last auto-detected URL; the negative button does nothing.
                new AlertDialog.Builder(activity5).setTitle(2131886389).setMessage(2131886390).setPositiveButton(17039370, new SettingsDialogClickListener(activity5, 1)).setNegativeButton(17039360, null).show();
                break;
            case 5:
                SettingsActivity activity6 = this.activity;
                // Defaults to 1048576 when nothing is stored.
                long currentF = activity6.getAppPreferences().getLong("rate_limit_bytes_per_second", 1048576);
                ArrayList arrayList2 = new ArrayList(6);
                for (long p : RateLimitOptions.rateLimits) {
                    arrayList2.add(activity6.formatRateLimit(p));
                }
                String[] rateLabels = (String[]) arrayList2.toArray(new String[0]);
                int indexF2 = -1;
                // Exact match only: a stored 524288 preselects index 2, while a value not in
                // rateLimits, such as 300000, falls back to index 0.
                for (int index = 0; index < RateLimitOptions.rateLimits.length; index++) {
                    if (currentF == RateLimitOptions.rateLimits[index]) {
                        indexF2 = index;
                        break;
                    }
                }
                if (indexF2 < 0) {
                    indexF2 = 0;
                }
                // SettingsDialogClickListener action 0 stores rateLimits[index], so the labels
                // must stay in rateLimits order.
                new AlertDialog.Builder(activity6).setTitle(2131886395).setSingleChoiceItems(rateLabels, indexF2, new SettingsDialogClickListener(activity6, 0)).setNegativeButton(17039360, null).show();
                break;
            case 6:
                SettingsActivity activity7 = this.activity;
                // Clamps the stored count to 1..4, so 7 becomes 4 and 0 becomes 1, and the value
                // always matches one of the items.
                int intF = RangesKt.coerceIn(activity7.getAppPreferences().getInt("max_concurrent_downloads", 1), 1, 4);
                final Integer[] items = new Integer[]{1, 2, 3, 4};
                ArrayList generateArrayStringF = new ArrayList(4);
                for (Integer aNum : items) {
                    generateArrayStringF.add(activity7.getString(2131886142, aNum));
                }
                String[] countLabels = (String[]) generateArrayStringF.toArray(new String[0]);
                int indexOfF5 = ArraysKt.indexOf(items, intF);
                if (indexOfF5 < 0) {
                    indexOfF5 = 0;
                }
                // The same items array goes to SettingsChoiceListener action 2, so the chosen
                // index can be turned back into a count.
                new AlertDialog.Builder(activity7).setTitle(2131886141).setSingleChoiceItems(countLabels, indexOfF5, new SettingsChoiceListener(activity7, 2, items)).setNegativeButton(17039360, null).show();
                break;
            case 7:
                SettingsActivity activity8 = this.activity;
                MediaQualitySettings mediaQuality = SettingsRepository.getMediaQuality(activity8);
                EnumEntries imageEntries = ImageTier.entries;
                // One snapshot array feeds both the labels and SettingsChoiceListener action 4,
                // which keeps label index and tier aligned.
                ImageTier[] values3 = (ImageTier[]) imageEntries.toArray(new ImageTier[0]);
                ArrayList arrayList3 = new ArrayList(values3.length);
                for (ImageTier imageTier : values3) {
                    arrayList3.add(activity8.getString(imageTier.labelRes));
                }
                String[] imageLabels = (String[]) arrayList3.toArray(new String[0]);
                int indexOfF3 = ArraysKt.indexOf(values3, mediaQuality.imageTier);
                if (indexOfF3 < 0) {
                    indexOfF3 = 0;
                }
                new AlertDialog.Builder(activity8).setTitle(2131886235).setSingleChoiceItems(imageLabels, indexOfF3, new SettingsChoiceListener(activity8, 4, values3)).setNegativeButton(17039360, null).show();
                break;
            default:
                SettingsActivity activity9 = this.activity;
                // Same pattern as the image branch, with video tiers and SettingsChoiceListener
                // action 3.
                MediaQualitySettings mediaQuality2 = SettingsRepository.getMediaQuality(activity9);
                EnumEntries videoEntries = VideoTier.entries;
                VideoTier[] values5 = (VideoTier[]) videoEntries.toArray(new VideoTier[0]);
                ArrayList arrayList4 = new ArrayList(values5.length);
                for (VideoTier videoTier : values5) {
                    arrayList4.add(activity9.getString(videoTier.labelRes));
                }
                String[] videoLabels = (String[]) arrayList4.toArray(new String[0]);
                int indexF4 = ArraysKt.indexOf(values5, mediaQuality2.videoTier);
                if (indexF4 < 0) {
                    indexF4 = 0;
                }
                new AlertDialog.Builder(activity9).setTitle(2131886437).setSingleChoiceItems(videoLabels, indexF4, new SettingsChoiceListener(activity9, 3, values5)).setNegativeButton(17039360, null).show();
                break;
        }
    }
}

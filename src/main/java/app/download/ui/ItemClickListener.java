/*
 * Single click listener shared by several screens, with kind deciding how owner and payload are
 * cast. Kinds 0 to 4 expect a DownloadAdapter and a DownloadItem and forward the item to one of
 * the adapter's callbacks. Any other kind expects a SettingsActivity and a nullable Locale and
 * opens a single-choice dialog of three options.
 */
package app.download.ui;

import V1.r_2;

import android.app.AlertDialog;
import android.view.View;

import io.github.lanveza.tumblrdownloader.ui.settings.SettingsActivity;

import java.util.Locale;

import app.download.queue.DownloadItem;
import app.settings.SettingsDialogClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed Object because its class depends on kind; a mismatched pairing fails with
     * ClassCastException on click.
     */
    public final Object owner;
    public final Object payload;

    public ItemClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kinds 0 and 1 both reach onItemClick; the adapter uses 1 from a full bind and 0 from
            // a payload bind.
            case 0:
                DownloadAdapter downloadAdapter = (DownloadAdapter) this.owner;
                Intrinsics.checkNotNullParameter(downloadAdapter, "this$0");
                DownloadItem downloadItem = (DownloadItem) this.payload;
                Intrinsics.checkNotNullParameter(downloadItem, "$item");
                downloadAdapter.onItemClick.invoke(downloadItem);
                return;
            case 1:
                DownloadAdapter downloadAdapter2 = (DownloadAdapter) this.owner;
                Intrinsics.checkNotNullParameter(downloadAdapter2, "this$0");
                DownloadItem downloadItem2 = (DownloadItem) this.payload;
                Intrinsics.checkNotNullParameter(downloadItem2, "$item");
                downloadAdapter2.onItemClick.invoke(downloadItem2);
                return;
            case 2:
                DownloadAdapter downloadAdapter3 = (DownloadAdapter) this.owner;
                Intrinsics.checkNotNullParameter(downloadAdapter3, "this$0");
                DownloadItem downloadItem3 = (DownloadItem) this.payload;
                Intrinsics.checkNotNullParameter(downloadItem3, "$item");
                downloadAdapter3.onStart.invoke(downloadItem3);
                return;
            case 3:
                DownloadAdapter downloadAdapter4 = (DownloadAdapter) this.owner;
                Intrinsics.checkNotNullParameter(downloadAdapter4, "this$0");
                DownloadItem downloadItem4 = (DownloadItem) this.payload;
                Intrinsics.checkNotNullParameter(downloadItem4, "$item");
                downloadAdapter4.onPause.invoke(downloadItem4);
                return;
            case 4:
                DownloadAdapter downloadAdapter5 = (DownloadAdapter) this.owner;
                Intrinsics.checkNotNullParameter(downloadAdapter5, "this$0");
                DownloadItem downloadItem5 = (DownloadItem) this.payload;
                Intrinsics.checkNotNullParameter(downloadItem5, "$item");
                downloadAdapter5.onRemove.invoke(downloadItem5);
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.owner;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The three labels come from string resources, and their order fixes the indices
                // chosen below.
                String[] strArr = {settingsActivity.getString(2131886244), settingsActivity.getString(2131886245), settingsActivity.getString(2131886243)};
                Locale locale = (Locale) this.payload;
                // Preselected index: 0 for a null locale; otherwise 1 when r_2.J0 returns true for
                // the tag and "zh", else 2. For example, a null payload opens the dialog with the
                // first option checked.
                int i2 = 0;
                if (locale != null) {
                    String languageTag = locale.toLanguageTag();
                    Intrinsics.checkNotNullExpressionValue(languageTag, "toLanguageTag(...)");
                    i2 = r_2.J0(languageTag, "zh", false) ? 1 : 2;
                }
                // Picking an option is handled by SettingsDialogClickListener kind 3; cancel only
                // closes the dialog.
                new AlertDialog.Builder(settingsActivity).setTitle(2131886416).setSingleChoiceItems((CharSequence[]) strArr, i2, new SettingsDialogClickListener(settingsActivity, 3)).setNegativeButton(android.R.string.cancel, null).show();
                return;
        }
    }
}

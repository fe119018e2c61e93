/*
 * Turns a tapped DownloadItem into a queue command for the MainViewModel held by an
 * AccountFragment. Kind 0 sends StartOrResumeItem and kind 1 sends PauseItem. Any other kind first
 * asks for confirmation and sends RemoveItem only when the positive button is pressed. Commands
 * carry just the item's id, and the view model is resolved from the fragment's delegate at the
 * moment of use.
 */
package app.download.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.download.queue.DownloadItem;
import app.download.queue.DownloadManager;
import app.download.queue.PauseItem;
import app.download.queue.RemoveItem;
import app.download.queue.StartOrResumeItem;
import app.main.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemActionLambda extends Lambda implements Function1 {
    /**
     * 0 starts, 1 pauses, anything else removes.
     */
    public final int kind;
    public final AccountFragment fragment;

    public ItemActionLambda(AccountFragment accountFragment, int i) {
        super(1);
        this.kind = i;
        this.fragment = accountFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                DownloadItem downloadItem = (DownloadItem) obj;
                Intrinsics.checkNotNullParameter(downloadItem, "item");
                MainViewModel mainViewModel = (MainViewModel) this.fragment.viewModel$delegate.getValue();
                // Only itemId goes into the command; the rest of the item, such as its status at
                // bind time, isn't sent.
                String str = downloadItem.itemId;
                Intrinsics.checkNotNullParameter(str, "itemId");
                DownloadManager downloadManager = mainViewModel.downloadManager;
                downloadManager.sendCommand(new StartOrResumeItem(str));
                return Unit.INSTANCE;
            case 1:
                DownloadItem downloadItem2 = (DownloadItem) obj;
                Intrinsics.checkNotNullParameter(downloadItem2, "item");
                MainViewModel mainViewModel2 = (MainViewModel) this.fragment.viewModel$delegate.getValue();
                String str3 = downloadItem2.itemId;
                Intrinsics.checkNotNullParameter(str3, "itemId");
                DownloadManager downloadManager2 = mainViewModel2.downloadManager;
                downloadManager2.sendCommand(new PauseItem(str3));
                return Unit.INSTANCE;
            // Removal is confirmed first; cancel closes the dialog without sending anything.
            default:
                DownloadItem downloadItem3 = (DownloadItem) obj;
                Intrinsics.checkNotNullParameter(downloadItem3, "item");
                Fragment fragment = this.fragment;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                // Title and message come from their string ids
                builder.setTitle(2131886403);
                builder.setMessage(2131886402);
                // The view model is looked up again when the positive button is pressed, and the
                // command uses the id of the item captured when the dialog opened.
                builder.setPositiveButton(2131886401, (dialog, which) -> ((MainViewModel) this.fragment.viewModel$delegate.getValue()).downloadManager.sendCommand(new RemoveItem(downloadItem3.itemId))).setNegativeButton(android.R.string.cancel, null).create().show();
                return Unit.INSTANCE;
        }
    }
}

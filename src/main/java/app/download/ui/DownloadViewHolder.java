/*
 * Fills one download row from a DownloadItem: the title, a status label picked by state, a percent
 * or error text, a speed line shown only while downloading, and start, pause and remove buttons
 * whose visibility and listeners follow the state. Each button tap goes back to the owning
 * DownloadAdapter's callbacks through an ItemClickListener carrying this item.
 */
package app.download.ui;

import V1.r_2;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemDownloadBinding;
import app.download.queue.DownloadItem;
import app.download.queue.DownloadState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    /**
     * Owner of the callbacks that the row's listeners invoke.
     */
    public final DownloadAdapter adapter;
    public final ItemDownloadBinding binding;

    public DownloadViewHolder(DownloadAdapter downloadAdapter, ItemDownloadBinding itemDownloadBinding) {
        super(itemDownloadBinding.root);
        this.adapter = downloadAdapter;
        this.binding = itemDownloadBinding;
    }

    public final void bind(DownloadItem downloadItem) {
        ItemDownloadBinding itemDownloadBinding = this.binding;
        itemDownloadBinding.title.setText(downloadItem.title);
        Context context = this.itemView.getContext();
        DownloadState status = downloadItem.status;
        // Ordinals 0 to 4 each map to a status string resource; a DownloadState with more
        // constants would throw NoWhenBranchMatchedException here.
        int ordinal = status.ordinal();
        String string;
        if (ordinal == 0) {
            string = context.getString(2131886427);
        } else if (ordinal == 1) {
            string = context.getString(2131886423);
        } else if (ordinal == 2) {
            string = context.getString(2131886426);
        } else if (ordinal == 3) {
            string = context.getString(2131886422);
        } else if (ordinal == 4) {
            string = context.getString(2131886424);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        itemDownloadBinding.status.setText(string);
        TextView textView = itemDownloadBinding.percent;
        String str;
        // Negative progress shows "--%". Otherwise progress 42 shows "42%", unless the item is
        // FAILED (or a retried download) with an error message that passes the check, in which case the message is shown.
        if (downloadItem.progress < 0) {
            str = "--%";
        } else {
            // A failed item shows its error message, and a retried download its retry text, instead of the percentage
            str = downloadItem.errorMessage;
            // For progress 30: FAILED with a null errorMessage shows "30%"; QUEUED with any
            // message shows "30%"; DOWNLOADING with retryCount 0 shows "30%" even with a message;
            // DOWNLOADING with retryCount 2 and a message for which r_2.E0 returns false shows
            // that message.
            if (status != DownloadState.FAILED && (status != DownloadState.DOWNLOADING || downloadItem.retryCount == 0) || str == null || r_2.E0(str)) {
                str = downloadItem.progress + "%";
            }
        }
        textView.setText(str);
        TextView textView2 = itemDownloadBinding.speed;
        boolean downloading = status == DownloadState.DOWNLOADING;
        long j = downloadItem.speedBytesPerSecond;
        // Speed shows only while DOWNLOADING with a positive rate, formatted by the platform as a
        // short size followed by "/s"; a zero or negative rate hides the line.
        if (downloading && j > 0) {
            textView2.setText(Formatter.formatShortFileSize(context, j) + "/s");
            textView2.setVisibility(0);
        } else {
            textView2.setVisibility(8);
        }
        // Start is offered for QUEUED, PAUSED and FAILED, pause only for DOWNLOADING, and remove
        // in every state.
        boolean contains = kotlin.collections.SetsKt.setOf(new DownloadState[]{DownloadState.QUEUED, DownloadState.PAUSED, DownloadState.FAILED}).contains(status);
        ImageButton imageButton = itemDownloadBinding.start;
        Intrinsics.checkNotNullExpressionValue(imageButton, "btnStart");
        imageButton.setVisibility(contains ? 0 : 8);
        ImageButton imageButton2 = itemDownloadBinding.pause;
        Intrinsics.checkNotNullExpressionValue(imageButton2, "btnPause");
        imageButton2.setVisibility(downloading ? 0 : 8);
        ImageButton imageButton3 = itemDownloadBinding.remove;
        Intrinsics.checkNotNullExpressionValue(imageButton3, "btnRemove");
        imageButton3.setVisibility(0);
        if (contains) {
            imageButton.setOnClickListener(new ItemClickListener(this.adapter, 2, downloadItem));
        } else {
            // Listeners are cleared when a button is hidden, because a recycled holder would
            // otherwise still carry the previous item's listener.
            imageButton.setOnClickListener(null);
        }
        if (downloading) {
            imageButton2.setOnClickListener(new ItemClickListener(this.adapter, 3, downloadItem));
        } else {
            imageButton2.setOnClickListener(null);
        }
        // Kinds 2, 3 and 4 route to onStart, onPause and onRemove.
        imageButton3.setOnClickListener(new ItemClickListener(this.adapter, 4, downloadItem));
    }
}

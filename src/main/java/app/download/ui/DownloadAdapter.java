/*
 * Feeds download queue items to a RecyclerView: onCreateViewHolder inflates each row into a
 * DownloadViewHolder, and the bind paths fill it from the DownloadItem at a position. Per-bind
 * ItemClickListener objects carry the item to the four constructor callbacks: a row tap goes to
 * onItemClick, and the row's buttons go to onStart, onPause and onRemove. A rebind with a payload
 * refreshes text and buttons but skips the thumbnail, so progress updates don't restart image
 * loads.
 */
package app.download.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.databinding.ItemDownloadBinding;
import app.diff.DownloadDiffCallback;
import app.download.queue.DownloadItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The list lives in the differ. getItemCount and both bind paths read its current list, so positions
 * always refer to the differ's current list.
 */
public final class DownloadAdapter extends ListAdapter {
    /**
     * One DiffUtil callback shared by all instances; the differ uses it to compare old and new
     * lists.
     */
    public static final DownloadDiffCallback diffCallback = new DownloadDiffCallback();
    /**
     * Receives the tapped row's DownloadItem; the three fields below receive the item whose start,
     * pause or remove button was tapped.
     */
    public final Function1 onItemClick;
    public final Function1 onStart;
    public final Function1 onPause;
    public final Function1 onRemove;

    public DownloadAdapter(MediaOpenAction mediaOpenAction, ItemActionLambda itemActionLambda, ItemActionLambda itemActionLambda2, ItemActionLambda itemActionLambda3) {
        super(diffCallback);
        this.onItemClick = mediaOpenAction;
        this.onStart = itemActionLambda;
        this.onPause = itemActionLambda2;
        this.onRemove = itemActionLambda3;
    }

    /**
     * Full bind: holder text and buttons first, then a thumbnail chosen by the item's type
     * ordinal, then the row click listener.
     */
    public final void bindItem(DownloadViewHolder downloadViewHolder, int i) {
        Object obj = getItem(i);
        Intrinsics.checkNotNullExpressionValue(obj, "getItem(...)");
        DownloadItem downloadItem2 = (DownloadItem) obj;
        downloadViewHolder.bind(downloadItem2);
        ItemDownloadBinding itemDownloadBinding = downloadViewHolder.binding;
        // Reset first because holders are recycled; otherwise a row that last showed an ordinal-2
        // item would keep its colored background.
        itemDownloadBinding.thumbnail.clearColorFilter();
        ImageView imageView2 = itemDownloadBinding.thumbnail;
        imageView2.setBackgroundColor(0);
        int ordinal = downloadItem2.type.ordinal();
        String str = downloadItem2.mediaUrl;
        // Ordinal 0 loads the URL as an image, with the system gallery and broken-image icons
        // shown while loading and on error.
        if (ordinal == 0) {
            Glide.with(downloadViewHolder.itemView.getContext()).load(str).placeholder(android.R.drawable.ic_menu_gallery).error(android.R.drawable.ic_menu_report_image).into(imageView2);
        } else if (ordinal == 1) {
            imageView2.clearColorFilter();
            // Ordinal 1 decodes one frame; frameOf takes microseconds, so 500000 picks the frame
            // half a second in.
            Glide.with(downloadViewHolder.itemView.getContext()).asBitmap().load(str).apply(RequestOptions.frameOf(500000L)).placeholder(android.R.drawable.ic_media_play).error(android.R.drawable.ic_media_play).into(imageView2);
        } else if (ordinal == 2) {
            imageView2.setColorFilter(null);
            // Ordinal 2 makes no request: it shows a help icon on a background color from
            // resources.
            imageView2.setBackgroundColor(ContextCompat.getColor(downloadViewHolder.itemView.getContext(), 2131099751));
            imageView2.setImageResource(android.R.drawable.ic_menu_help);
        }
        // The listener holds this DownloadItem, so a tap reports the item as of the latest bind.
        downloadViewHolder.itemView.setOnClickListener(new ItemClickListener(downloadViewHolder.adapter, 1, downloadItem2));
    }

    @Override
    public final int getItemCount() {
        return getCurrentList().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(downloadViewHolder, "holder");
        bindItem(downloadViewHolder, i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // i2 always holds the id being looked up, so when a lookup returns null the exception
        // names that absent view.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558466, viewGroup, false);
        int i2 = 2131361901;
        ImageButton imageButton = (ImageButton) j1.g_2.r(2131361901, inflate);
        if (imageButton != null) {
            i2 = 2131361903;
            ImageButton imageButton2 = (ImageButton) j1.g_2.r(2131361903, inflate);
            if (imageButton2 != null) {
                i2 = 2131361906;
                ImageButton imageButton3 = (ImageButton) j1.g_2.r(2131361906, inflate);
                if (imageButton3 != null) {
                    i2 = 2131362100;
                    ImageView imageView = (ImageView) j1.g_2.r(2131362100, inflate);
                    if (imageView != null) {
                        i2 = 2131362385;
                        TextView textView = (TextView) j1.g_2.r(2131362385, inflate);
                        if (textView != null) {
                            i2 = 2131362387;
                            TextView textView2 = (TextView) j1.g_2.r(2131362387, inflate);
                            if (textView2 != null) {
                                i2 = 2131362388;
                                TextView textView3 = (TextView) j1.g_2.r(2131362388, inflate);
                                if (textView3 != null) {
                                    i2 = 2131362389;
                                    TextView textView4 = (TextView) j1.g_2.r(2131362389, inflate);
                                    if (textView4 != null) {
                                        return new DownloadViewHolder(this, new ItemDownloadBinding((MaterialCardView) inflate, imageButton, imageButton2, imageButton3, imageView, textView, textView2, textView3, textView4));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(downloadViewHolder, "holder");
        Intrinsics.checkNotNullParameter(list, "payloads");
        // An empty list means a full rebind; the payload contents are never read, only whether any
        // exist.
        if (list.isEmpty()) {
            bindItem(downloadViewHolder, i);
            return;
        }
        Object obj = getItem(i);
        Intrinsics.checkNotNullExpressionValue(obj, "getItem(...)");
        DownloadItem downloadItem2 = (DownloadItem) obj;
        // Title, status, progress, speed and buttons are refreshed through the holder; the
        // thumbnail and its request stay as they are.
        downloadViewHolder.bind(downloadItem2);
        downloadViewHolder.itemView.setOnClickListener(new ItemClickListener(downloadViewHolder.adapter, 0, downloadItem2));
    }
}

package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of layout item_download. The views come in the order of their ids, as
 * DownloadAdapter passes them: btnPause, btnRemove, btnStart, ivThumbnail, tvPercent, tvSpeed,
 * tvStatus, tvTitle.
 */
public final class ItemDownloadBinding implements ViewBinding {
    public final MaterialCardView root;
    public final ImageButton pause;
    public final ImageButton remove;
    public final ImageButton start;
    public final ImageView thumbnail;
    public final TextView percent;
    public final TextView speed;
    public final TextView status;
    public final TextView title;

    public ItemDownloadBinding(MaterialCardView root, ImageButton pause, ImageButton remove, ImageButton start, ImageView thumbnail, TextView percent, TextView speed, TextView status, TextView title) {
        this.root = root;
        this.pause = pause;
        this.remove = remove;
        this.start = start;
        this.thumbnail = thumbnail;
        this.percent = percent;
        this.speed = speed;
        this.status = status;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}

package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import app.download.queue.DownloadItem;

/**
 * Items are the same when their itemId is. A change that keeps the media URL and type comes with
 * a payload, so DownloadAdapter rebinds only the text and buttons and leaves the thumbnail.
 */
public final class DownloadDiffCallback extends DiffUtil.ItemCallback<DownloadItem> {
    @Override
    public boolean areItemsTheSame(DownloadItem oldItem, DownloadItem newItem) {
        return Objects.equals(oldItem.itemId, newItem.itemId);
    }

    @Override
    public boolean areContentsTheSame(DownloadItem oldItem, DownloadItem newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public Object getChangePayload(DownloadItem oldItem, DownloadItem newItem) {
        if (Objects.equals(oldItem.mediaUrl, newItem.mediaUrl) && oldItem.type == newItem.type) {
            return Boolean.TRUE;
        }
        return null;
    }
}

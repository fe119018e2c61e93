/*
 * Queue command that carries a whole DownloadItem rather than a bare number, so status, bytes and
 * speed arrive together. Equality and hashCode delegate to the item, whose own equality covers all
 * fourteen of its fields.
 */
package app.download.queue;

public final class ProgressUpdate extends QueueAction {
    public final DownloadItem item;

    public ProgressUpdate(final DownloadItem item) {
        super();
        this.item = item;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressUpdate)) {
            return false;
        }
        ProgressUpdate that = (ProgressUpdate) other;
        if (!O1.h_2.a(this.item, that.item)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.item.hashCode();
    }

    @Override
    public String toString() {
        return "Progress(item=" + this.item + ")";
    }
}

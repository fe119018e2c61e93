/*
 * Queue event that holds a plain int count. Two events are equal when their counts match, the hash
 * is Integer.hashCode of the count, and toString prints Queued(count=N).
 */
package app.download.queue;

public final class QueuedCount extends QueueEvent {

    public final int count;

    public QueuedCount(final int count) {
        super();
        this.count = count;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QueuedCount)) {
            return false;
        }
        QueuedCount that = (QueuedCount) other;
        if (this.count != that.count) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public String toString() {
        return "Queued(count=" + this.count + ")";
    }
}

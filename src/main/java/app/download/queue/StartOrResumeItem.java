/*
 * Queue command that carries one itemId to start or resume. Two commands for the same id compare
 * equal and hash alike, and toString prints StartOrResume(itemId=...).
 */
package app.download.queue;

import util.DataClassHelpers;

public final class StartOrResumeItem extends QueueAction {
    public final String itemId;

    public StartOrResumeItem(final String itemId) {
        super();
        this.itemId = itemId;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartOrResumeItem)) {
            return false;
        }
        StartOrResumeItem that = (StartOrResumeItem) other;
        if (!O1.h_2.a(this.itemId, that.itemId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Requires a non-null itemId, since its hashCode is called directly.
        return this.itemId.hashCode();
    }

    @Override
    public String toString() {
        return DataClassHelpers.appendLast(new StringBuilder("StartOrResume(itemId="), this.itemId, ")");
    }
}

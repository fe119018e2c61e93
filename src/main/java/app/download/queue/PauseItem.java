/*
 * Queue command that carries one itemId to pause. Equality and hashCode depend only on that id,
 * and toString prints Pause(itemId=...).
 */
package app.download.queue;

import util.DataClassHelpers;

public final class PauseItem extends QueueAction {
    public final String itemId;

    public PauseItem(final String itemId) {
        super();
        this.itemId = itemId;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PauseItem)) {
            return false;
        }
        PauseItem that = (PauseItem) other;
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
        return DataClassHelpers.appendLast(new StringBuilder("Pause(itemId="), this.itemId, ")");
    }
}

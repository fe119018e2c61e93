/*
 * Queue command that carries a list of items. The constructor accepts only an ArrayList, but the
 * field exposes it as a plain List. Equality and hashCode follow the list's own, so element order
 * matters.
 */
package app.download.queue;

import java.util.ArrayList;
import java.util.List;

public final class RestoreItems extends QueueAction {
    public final List items;

    public RestoreItems(final ArrayList items) {
        super();
        this.items = items;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RestoreItems)) {
            return false;
        }
        RestoreItems that = (RestoreItems) other;
        if (!O1.h_2.a(this.items, that.items)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public String toString() {
        return "Restore(items=" + this.items + ")";
    }
}

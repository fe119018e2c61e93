/*
 * Queue event that carries an error text. The enqueue coroutine emits it on manager.events for
 * failed lookups, empty lookups and a repeated login prompt. Equality and hashCode use the text
 * alone.
 */
package app.download.queue;

import util.DataClassHelpers;

public final class ErrorMessage extends QueueEvent {
    public final String text;

    public ErrorMessage(final String text) {
        super();
        this.text = text;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorMessage)) {
            return false;
        }
        ErrorMessage that = (ErrorMessage) other;
        if (!O1.h_2.a(this.text, that.text)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Requires a non-null text, since text.hashCode() is called directly.
        return this.text.hashCode();
    }

    @Override
    public String toString() {
        return DataClassHelpers.appendLast(new StringBuilder("Message(text="), this.text, ")");
    }
}

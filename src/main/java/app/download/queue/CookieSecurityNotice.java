/*
 * A QueueEvent that carries one text message; two notices are equal when their texts are equal.
 */
package app.download.queue;

import kotlin.jvm.internal.Intrinsics;

public final class CookieSecurityNotice extends QueueEvent {
    public final String text;

    public CookieSecurityNotice(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CookieSecurityNotice other)) return false;
        // Null-safe, but hashCode below dereferences text, so a null text throws there.
        return Intrinsics.areEqual(this.text, other.text);
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public String toString() {
        return "CookieSecurityNotice(text=" + this.text + ")";
    }
}

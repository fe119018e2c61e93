/*
 * A QueueEvent holding a required url and an optional message; both take part in equality and
 * hashing.
 */
package app.download.queue;

import kotlin.jvm.internal.Intrinsics;

public final class LoginRequired extends QueueEvent {
    public final String url;
    public final String message;

    public LoginRequired(String url, String message) {
        super();
        // Rejects a null url at construction by throwing, so equals and hashCode can rely on url
        // being set.
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoginRequired other)) return false;
        return Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.message, other.message);
    }

    @Override
    public int hashCode() {
        int result = this.url.hashCode();
        // A null message adds 0, so two events with the same url and null messages hash the same.
        result = 31 * result + (this.message == null ? 0 : this.message.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LoginRequired(url=" + this.url + ", message=" + this.message + ")";
    }
}

/*
 * Immutable queue command that carries a list of media candidates. The enqueue coroutine passes
 * one to DownloadManager.sendCommand when a URL lookup succeeds. Equality and hashCode depend only
 * on that list.
 */
package app.download.queue;

import java.util.List;

public final class AppendCandidates extends QueueAction {
    public final List candidates;

    public AppendCandidates(final List candidates) {
        super();
        O1.h_2.e(candidates, "candidates");
        this.candidates = candidates;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppendCandidates)) {
            return false;
        }
        AppendCandidates that = (AppendCandidates) other;
        if (!O1.h_2.a(this.candidates, that.candidates)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.candidates.hashCode();
    }

    @Override
    public String toString() {
        // The label is "Append", not the class name, so the output reads like
        // Append(candidates=[...]).
        return "Append(candidates=" + this.candidates + ")";
    }
}

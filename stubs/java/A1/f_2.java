// Stand-in under the shrunk name the first commit calls: kotlin.Result.Failure, the failed outcome
// of a runCatching block (made by android.support.v4.media.session.b_2.v).
package A1;

public final class f_2 {
    public final Throwable exception;

    public f_2(Throwable exception) {
        this.exception = exception;
    }
}

// Stand-in under the shrunk name the first commit calls: kotlin.ResultKt (createFailure, throwOnFailure).
package android.support.v4.media.session;

import A1.f_2;
import kotlin.ResultKt;

public final class b_2 {
    public static Object v(Throwable exception) {
        return new f_2(exception);
    }

    public static void q0(Object result) {
        ResultKt.throwOnFailure(result);
    }
}

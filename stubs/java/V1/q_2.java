// Stand-in under the shrunk name the first commit calls: kotlin.text.StringsKt.toIntOrNull.
package V1;

import kotlin.text.StringsKt;

public final class q_2 {
    public static Integer z0(String text) {
        return StringsKt.toIntOrNull(text);
    }
}

// Stand-in under the shrunk name the first commit calls: kotlin.text.StringsKt (blank, endsWith, startsWith).
package V1;

import kotlin.text.StringsKt;

public final class r_2 {
    public static boolean B0(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }

    public static boolean E0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean J0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}

// Stand-in under the shrunk name the first commit calls: kotlin.text.StringsKt (split, substrings, take, trim).
package V1;

import java.util.List;
import kotlin.text.StringsKt;

public final class j_2 {
    public static List<String> W0(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static String a1(String text, char delimiter, String missingDelimiterValue) {
        return StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }

    public static String b1(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String c1(String text) {
        // Fixes the delimiter to '.', where StringsKt.substringBeforeLast takes any; text without
        // a dot comes back whole.
        return StringsKt.substringBeforeLast(text, '.', text);
    }

    public static String d1(int count, String text) {
        return StringsKt.take(text, count);
    }

    public static CharSequence e1(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String f1(String text, char trimmed) {
        return StringsKt.trim(text, new char[]{trimmed});
    }
}

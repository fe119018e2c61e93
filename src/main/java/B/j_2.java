package B;

// The shrinker's outlined helpers: shared tails of hashCode and toString bodies.
public final class j_2 {
    public static int c(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static String k(StringBuilder builder, String value, String tail) {
        return builder.append(value).append(tail).toString();
    }

    public static StringBuilder n(String head, String value, String next) {
        return new StringBuilder(head).append(value).append(next);
    }
}

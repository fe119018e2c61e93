/*
 * Builds the repeated pieces of generated hashCode and toString bodies, where beginText opens a
 * builder with a head and first value and appendLast closes it into a String.
 */
package util;

// Shared tails of the data classes' hashCode and toString bodies.
public final class DataClassHelpers {
    /**
     * Adds the value's hash before multiplying. With hash 1, multiplier 31 and a value hashing to
     * 2, the result is (1 + 2) * 31 = 93. A null value throws NullPointerException.
     */
    public static int mixHash(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static String appendLast(StringBuilder builder, String value, String tail) {
        return builder.append(value).append(tail).toString();
    }

    public static StringBuilder beginText(String head, String value, String next) {
        return new StringBuilder(head).append(value).append(next);
    }
}

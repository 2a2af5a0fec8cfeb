package strings;

/**
 * Joins three parts into one string in order, as the filter layouts do to build their saved,
 * comma-ended key lists ("a," then "a,b,") and the case list does for "name | time" lines.
 */
public final class StringJoiner {

    private StringJoiner() {
    }

    public static String join(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }
}

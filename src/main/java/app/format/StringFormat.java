package app.format;

/**
 * Small string helpers: ending a StringBuilder with a value and a suffix (concat, also named
 * appendAll and build), and the ordinal of a 1-based int constant.
 */
public final class StringFormat {

    private StringFormat() {
    }

    /**
     * Appends value then suffix to builder and returns the whole text.
     */
    public static String concat(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAll(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    /**
     * Appends text then value (note the order) and returns the whole text.
     */
    public static String build(StringBuilder builder, String text, Object value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }

    /**
     * The 0-based ordinal of a constant numbered from 1; 0 means no constant and throws.
     */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException("No constant set");
        }
        return value - 1;
    }
}

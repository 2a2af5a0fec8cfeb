package app.common;

/**
 * String joining used to put a host and a path together (and any two pieces of text), plus the
 * builders started from a prefix. The one-argument void methods mark an element of a kind the
 * caller has no handler for: they take it and return, and the caller then stops.
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    /** Joins two pieces; a null first piece reads as "null", as string concatenation does. */
    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String join(String first, Object second) {
        return concat(first, second);
    }

    public static String append(String first, Object second) {
        return concat(first, second);
    }

    public static String build(String first, Object second) {
        return concat(first, second);
    }

    public static StringBuilder newBuilder(String prefix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        return builder;
    }

    public static StringBuilder builderOf(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder r(String prefix) {
        return newBuilder(prefix);
    }

    public static void castItem(Object item) {
        unsupported(item);
    }

    public static void consume(Object item) {
        unsupported(item);
    }

    /** Exits the scene a view group is showing (the tag under transition_current_scene). */
    public static void exitScene(Object scene) {
        if (scene instanceof androidx.transition.Scene) {
            ((androidx.transition.Scene) scene).exit();
        }
    }

    public static void reportUnsupportedHolder(Object item) {
        unsupported(item);
    }

    public static void buildUrl(Object item) {
        unsupported(item);
    }

    public static void build(Object item) {
        unsupported(item);
    }

    private static void unsupported(Object item) {
        // Nothing is done with the element: the caller ends its own work right after.
    }
}

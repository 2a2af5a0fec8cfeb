package app.text;

/** Joins texts one after another, a null counting as empty; e.g. join("Ann", " | ", "9:00"). */
public final class StringJoiner {

    private StringJoiner() {
    }

    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}

package ub;

import kotlin.text.StringsKt;

/** The Kotlin string helpers the compiled code calls, under their short names. */
public final class j_2 {

    private j_2() {
    }

    /** True when other occurs in text (case-sensitive). */
    public static boolean E(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    /** True when the text is empty or only whitespace. */
    public static boolean L(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** Replaces every occurrence of oldValue with newValue (case-sensitive). */
    public static String T(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** True when text starts with prefix. */
    public static boolean Z(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /**
     * The part after the first delimiter; the whole text when there is none. The page of the tooth
     * chart passes ids such as "tooth-11" and the tag kept is the part after the dash.
     */
    public static String e0(String text, String delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence f0(CharSequence text) {
        return StringsKt.trim(text);
    }
}

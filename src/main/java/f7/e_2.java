package f7;

import java.io.Closeable;

/**
 * Null checks and small helpers the compiled Kotlin code calls. The checks take the name first and
 * the value second, and fail the same way the Kotlin runtime does (kotlin.jvm.internal.Intrinsics,
 * whose argument order is the other way round).
 */
public final class e_2 {

    private e_2() {
    }

    /** Null-safe equality. */
    public static boolean c(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** A value the code knows is set: fails with NullPointerException when it is not. */
    public static void f(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    /** A platform call's result that must not be null; name is the expression that made it. */
    public static void h(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** A parameter that must not be null. */
    public static void i(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /** The older form of the parameter check, kept by older compiled code. */
    public static void j(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Closes the resource at the end of a use block. When the block failed (cause not null) a
     * failure to close is added to that cause instead of replacing it.
     */
    public static void k(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    /** String concatenation in which a null left side reads "null", as Kotlin's + does. */
    public static String s(String first, Object second) {
        return String.valueOf(first) + second;
    }

    /** A lateinit property read before it was set. */
    public static void u(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}

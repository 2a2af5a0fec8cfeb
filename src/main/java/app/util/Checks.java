/*
 * Guards that throw at a broken precondition: null gives NullPointerException, a false state gives
 * IllegalStateException, optionally with the caller's message.
 */
package app.util;

/**
 * Argument and state checks.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Returns the value so a check fits inline in an assignment.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static void checkState(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateMessage(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}

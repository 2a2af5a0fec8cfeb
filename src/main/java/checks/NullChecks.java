package checks;

/**
 * Null checks on parameters, expression values and late-initialised properties. Each takes the
 * name used in the message first and the checked value second.
 */
public final class NullChecks {
    private NullChecks() {
    }

    /**
     * Throws NullPointerException naming the parameter when value is null.
     */
    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * Throws NullPointerException naming the expression when value is null.
     */
    public static void checkExpressionValueIsNotNull(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Same as checkExpressionValueIsNotNull.
     */
    public static void checkNotNull(String expression, Object value) {
        checkExpressionValueIsNotNull(expression, value);
    }

    /**
     * Thrown for a late-initialised property read before it was set.
     */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}

package m4;

/**
 * The value a finished lookup produced, handed on as a successful task result.
 */
public final class LookupResult {
    public final Object value;

    public LookupResult(Object value) {
        this.value = value;
    }
}

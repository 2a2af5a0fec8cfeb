package m4;

/**
 * The value a finished lookup produced, handed on as a successful task result.
 */
public final class c_2 {
    public final Object value;

    public c_2(Object value) {
        this.value = value;
    }
}

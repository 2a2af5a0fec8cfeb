package errors;

/**
 * Unchecked wrapper for a failure that happened while setting something up. kind 1 marks a
 * startup (initializer) failure.
 */
public final class WrappedException extends RuntimeException {
    public final int kind;

    public WrappedException(Throwable cause, int kind) {
        super(cause);
        this.kind = kind;
    }
}

package app.mlkit;

/**
 * An ML Kit task failure with its status code (13: internal error).
 */
public class OperationException extends Exception {
    public final int code;

    public OperationException(String message, int code) {
        super(message);
        this.code = code;
    }

    public OperationException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}

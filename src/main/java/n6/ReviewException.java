package n6;

/** Why an in-app review could not be requested: here, that no app store is available. */
public class ReviewException extends Exception {
    /** The store's error code; -1 when the store app is missing. */
    public final int errorCode;

    public ReviewException() {
        this(-1);
    }

    public ReviewException(int errorCode) {
        super("Review Error(" + errorCode + "): the app store is either not installed or not the official version");
        this.errorCode = errorCode;
    }
}

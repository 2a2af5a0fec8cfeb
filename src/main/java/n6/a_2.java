package n6;

/** Why an in-app review could not be requested: here, that no app store is available. */
public class a_2 extends Exception {
    /** The store's error code; -1 when the store app is missing. */
    public final int errorCode;

    public a_2() {
        this(-1);
    }

    public a_2(int errorCode) {
        super("Review Error(" + errorCode + "): the app store is either not installed or not the official version");
        this.errorCode = errorCode;
    }
}

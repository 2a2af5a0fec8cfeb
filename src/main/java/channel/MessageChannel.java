package channel;

/**
 * Delivers messages to a handler one at a time. A handler failure goes to onError; fail records
 * an error from outside (e.g. the connection closing) and stops further delivery.
 */
public class MessageChannel {
    /** Handles one message. */
    public interface Handler {
        void handle(String message) throws Exception;
    }

    /** Told about a handler failure or a failed channel. */
    public interface ErrorListener {
        void onError(Throwable error);
    }

    public final Handler handler;
    public final ErrorListener errorListener;
    public Throwable failure;

    public MessageChannel(Handler handler, ErrorListener errorListener) {
        this.handler = handler;
        this.errorListener = errorListener;
    }

    public void onError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    public void fail(Throwable error) {
        failure = error;
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }
}

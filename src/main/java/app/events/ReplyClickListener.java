package app.events;

/**
 * Told the outcome of a finished future: its value, or what it failed with.
 */
public interface ReplyClickListener {
    void onSuccess(Object result);

    void onFailure(Throwable failure);
}

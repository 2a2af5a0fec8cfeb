/*
 * The static dispatch reads the result from a ResultHolder and passes it to the given dispatcher's
 * listener through onSuccess.
 */
package app.results;

import app.events.ReplyClickListener;
import app.holders.ResultHolder;

/**
 * Hands results to its listener.
 */
public class ResultDispatcher {
    public final ReplyClickListener listener;

    public ResultDispatcher(ReplyClickListener listener) {
        this.listener = listener;
    }

    public static void dispatch(ResultDispatcher dispatcher, ResultHolder holder) {
        dispatcher.listener.onSuccess(holder.result);
    }
}

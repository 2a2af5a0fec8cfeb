package app.holders;

/**
 * A result on its way to a ResultDispatcher.
 */
public final class ResultHolder {
    public final Object result;

    public ResultHolder(Object result) {
        this.result = result;
    }
}

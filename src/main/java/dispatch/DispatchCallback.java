package dispatch;

/**
 * Hears a page position change and a retry request.
 */
public interface DispatchCallback {
    void onPositionChanged(int position);

    void onRetry();
}

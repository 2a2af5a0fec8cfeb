package gestures;

/**
 * Receives the taps a TouchListener (kind 2) recognises on a view. quickTap tells handleTap
 * whether this tap came within 300 ms of the one before; lastUpTime is when the last tap ended.
 */
public abstract class TapHandler {
    public long lastUpTime;
    public boolean quickTap;

    public abstract void handleTap();
}

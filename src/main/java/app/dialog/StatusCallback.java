package app.dialog;

/**
 * Runs once when a progress mark (tick, warning, cross) starts to be drawn.
 */
public interface StatusCallback extends Runnable {
}

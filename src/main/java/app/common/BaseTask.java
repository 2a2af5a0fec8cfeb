package app.common;

/**
 * The base of the small holder tasks that keep a screen and a mode for later work; it adds no
 * state of its own.
 */
public abstract class BaseTask {
}

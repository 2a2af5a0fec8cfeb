package app.model;

/**
 * Marks an object that stands for a list screen as the listener of its data model; the holder
 * keeps the screen it reports to.
 */
public interface ModelListener {
}

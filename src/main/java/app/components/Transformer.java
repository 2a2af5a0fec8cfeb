package app.components;

/**
 * Turns one object into another (here an event into the bytes that are sent).
 */
public interface Transformer {
    Object apply(Object obj);
}

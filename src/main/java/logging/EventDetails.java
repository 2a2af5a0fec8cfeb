package logging;

/**
 * The details part of a logged event, built from its source.
 */
public final class EventDetails {
    public final Object source;

    public EventDetails(Object source) {
        this.source = source;
    }
}

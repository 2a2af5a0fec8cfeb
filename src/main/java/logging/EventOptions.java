package logging;

/**
 * Options attached to a logged event.
 */
public final class EventOptions {
    public final String name;

    public EventOptions(String name) {
        this.name = name;
    }
}

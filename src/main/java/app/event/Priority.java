package app.event;

/**
 * Delivery priority of an Event. CallbackDispatcher gives each value its own scheduling config and
 * checks that every value has one.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

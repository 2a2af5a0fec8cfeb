package app.persistence;

/** One step run against the event store's database (or a cursor of it); gives the step's result. */
public interface EventStoreAction {
    Object apply(Object input);
}

package handlers;

/**
 * What a ResultHandler is given to work on.
 */
public interface HandlerInput {
}

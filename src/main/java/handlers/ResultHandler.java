package handlers;

/**
 * Turns a HandlerInput into a result.
 */
public interface ResultHandler {
    Object handle(HandlerInput input);
}

package logging;

/**
 * Which kind of model a logged event came from.
 */
public enum ModelType {
    TYPE_UNKNOWN,
    TYPE_THIN,
    TYPE_THICK
}

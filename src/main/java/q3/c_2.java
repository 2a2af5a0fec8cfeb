package q3;

/**
 * How urgently an event is to be delivered.
 */
public enum c_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

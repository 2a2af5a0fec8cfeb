package app.callback;

/**
 * One value in a ToStringHelper's list.
 */
public final class ToStringNode {
    public String name;
    public Object value;
    public ToStringNode next;
}

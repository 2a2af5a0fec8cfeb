/*
 * Renders a list of values as "Name{value, name=value}": the values hang off an empty head node
 * with tail at the last one, and toString walks from head.next, writing a name only for a node
 * that has one.
 */
package app.helpers;

import app.callback.ToStringNode;

/**
 * Builds "Name{value, name=value}" from a linked list of values.
 */
public final class ToStringHelper {
    public final String className;
    public final ToStringNode head = new ToStringNode();
    public ToStringNode tail = head;

    public ToStringHelper(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(className).append('{');
        // Empty at first, so the first value gets no comma and each later one is preceded by ", ".
        String separator = "";
        for (ToStringNode node = head.next; node != null; node = node.next) {
            sb.append(separator);
            if (node.name != null) {
                sb.append(node.name).append('=');
            }
            sb.append(node.value);
            separator = ", ";
        }
        return sb.append('}').toString();
    }
}

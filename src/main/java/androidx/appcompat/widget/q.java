package androidx.appcompat.widget;

/**
 * Marks a listener that can be handed to the app's menu widgets; it declares no calls of its own.
 */
public interface q {
}

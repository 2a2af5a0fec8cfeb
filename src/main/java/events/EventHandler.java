package events;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Lifecycle callback of a dialog: the dialog calls onEventStarted when it is shown and
 * onEventCompleted when it is dismissed. As a LifecycleOwner it moves to CREATED on show and to
 * DESTROYED on dismiss; subclasses that override the two methods manage the registry themselves.
 */
public abstract class EventHandler implements LifecycleOwner {

    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    public void onEventStarted(ActionItem item) {
        try {
            if (registry.getCurrentState() != Lifecycle.State.CREATED) {
                registry.setCurrentState(Lifecycle.State.CREATED);
            }
        } catch (Exception e) {
        }
    }

    public void onEventCompleted(ActionItem item) {
        try {
            registry.setCurrentState(Lifecycle.State.DESTROYED);
        } catch (Exception e) {
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}

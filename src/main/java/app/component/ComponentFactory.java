package app.component;

import androidx.appcompat.widget.ComponentContainer;

/**
 * Makes one component's instance from the container that supplies its dependencies.
 */
public interface ComponentFactory {
    Object create(ComponentContainer componentContainer);
}

package app.component;

import androidx.appcompat.widget.y3_2;

/**
 * Makes one component's instance from the container that supplies its dependencies.
 */
public interface ComponentFactory {
    Object create(y3_2 componentContainer);
}

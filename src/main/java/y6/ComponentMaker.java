package y6;

import androidx.appcompat.widget.ComponentContainer;

/**
 * Makes one component from the container that holds its dependencies.
 */
public interface ComponentMaker {
    Object h(ComponentContainer container);
}

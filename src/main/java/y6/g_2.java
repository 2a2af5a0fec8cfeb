package y6;

import androidx.appcompat.widget.y3_2;

/**
 * Makes one component from the container that holds its dependencies.
 */
public interface g_2 {
    Object h(y3_2 container);
}

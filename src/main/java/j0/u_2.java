package j0;

import android.view.View;

/**
 * An accessibility action performed on a view; true when it was performed.
 */
public interface u_2 {
    boolean c(View view);
}

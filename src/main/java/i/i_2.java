package i;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup that shows menus cascading from one another: s posts the delayed hover actions, u
 * holds the open levels (h_2) from the first to the newest.
 */
public class i_2 {
    public final Handler s = new Handler(Looper.getMainLooper());
    public final List u = new ArrayList();
    // true while a level is closed because the pointer moved to another item
    public boolean closingImmediately;
}

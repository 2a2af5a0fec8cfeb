// Stand-in for androidx.viewbinding (not served here): the two types that colorpickerview's
// generated binding classes use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

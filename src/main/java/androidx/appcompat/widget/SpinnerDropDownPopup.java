package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * The dropdown list of a spinner (DropDownSpinner). Q is the spinner it hangs from, O the rectangle of the
 * spinner that is visible on screen; s() sizes the list to the spinner before it is shown again.
 */
public class SpinnerDropDownPopup extends ListPopupWindow {
    public View Q;
    public final Rect O = new Rect();

    public SpinnerDropDownPopup(Context context, View spinner) {
        super(context);
        this.Q = spinner;
        setAnchorView(spinner);
        setModal(true);
    }

    /** Whether the list is on screen. */
    public boolean a() {
        return isShowing();
    }

    /** Shows the list with the spinner's text direction and alignment. */
    public void d(int textDirection, int textAlignment) {
        s();
        show();
        if (getListView() != null) {
            getListView().setTextDirection(textDirection);
            getListView().setTextAlignment(textAlignment);
        }
    }

    /** Makes the list as wide as the spinner. */
    public void s() {
        setContentWidth(Q.getWidth());
    }
}

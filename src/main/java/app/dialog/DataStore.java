package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog that remembers whether it is on screen, so a second tap does not stack another
 * one over it.
 */
public class DataStore extends Dialog {
    public boolean showing;

    public DataStore(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }
}

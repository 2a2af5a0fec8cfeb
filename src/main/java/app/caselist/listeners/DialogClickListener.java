/*
 * Click handler that dismisses the BottomDialog it was built with, whichever view was clicked.
 */
package app.caselist.listeners;

import android.view.View;

import app.dialog.BottomDialog;

public final class DialogClickListener implements View.OnClickListener {

    public final BottomDialog dialog;

    public DialogClickListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

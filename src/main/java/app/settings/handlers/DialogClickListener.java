/*
 * Click listener that dismisses the bottom dialog it was given, whichever view was clicked.
 */
package app.settings.handlers;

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

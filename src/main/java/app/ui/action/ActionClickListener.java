package app.ui.action;

import android.view.View;

import app.dialog.MessageDialog;

/**
 * Called when a dialog button is clicked, with the dialog and the button's view. The dialog is
 * dismissed after the call.
 */
public interface ActionClickListener extends ClickHandler {
    void onClick(MessageDialog dialog, View view);
}

package app.caselist.listeners;

import android.content.DialogInterface;

/**
 * The cancel button of a picker dialog: closes the dialog and changes nothing.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

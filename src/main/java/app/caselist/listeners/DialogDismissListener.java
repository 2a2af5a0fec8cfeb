/*
 * Clears the shared DialogState.isShowing flag whenever the dialog it is attached to gets
 * dismissed.
 */
package app.caselist.listeners;

import android.content.DialogInterface;

import common.DialogState;

public final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        DialogState.isShowing = false;
    }
}

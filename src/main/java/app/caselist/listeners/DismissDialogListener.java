/*
 * Dialog button handler that closes the dialog for any button; it ignores the which argument and
 * does nothing else.
 */
package app.caselist.listeners;

import android.content.DialogInterface;

import com.talrorex.pandaunion.caselist.ReportSettingActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = ReportSettingActivity.DEFAULT_MODE;
        dialog.dismiss();
    }
}

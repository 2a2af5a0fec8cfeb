/*
 * Asks the user to confirm deleting the current detail item. A click shows a confirm dialog whose
 * OK button is wired to DsdDialogConfirmListener in mode 3, which reads the activity back out of
 * this listener to send the delete request. The OK text is styled red at size 16, and the cancel
 * text at size 16.
 */
package app.dsd.listener;

import android.content.Context;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.support.AppColors;

public final class DsdDeleteClickListener implements View.OnClickListener {

    public final DSDDetailActivity activity;
    public DsdDeleteClickListener(DSDDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Context activity = this.activity;
        MessageDialog dialog = MessageDialog.showConfirm(activity.getString(R.string.delete), activity.getString(R.string.dsd_delete_tip2), activity.getString(R.string.delete), activity.getString(R.string.cancel));
        // Mode 3 makes confirmDsdAction cast its owner to DsdDeleteClickListener, so this instance
        // must be the one passed.
        dialog.okListener = new DsdDialogConfirmListener(3, this);
        DialogStyle s = new DialogStyle();
        s.fontColor = AppColors.iosRed;
        s.fontSize = 16;
        dialog.okTextStyle = s;
        // refreshUI follows the direct field assignment of okTextStyle, while the cancel style
        // goes through setCancelTextStyle instead.
        dialog.refreshUI();

        DialogStyle d = new DialogStyle();
        d.fontSize = 16;
        dialog.setCancelTextStyle(d);
    }
}

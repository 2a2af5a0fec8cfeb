/*
 * Asks for confirmation before the report shown on DSDReportActivity is deleted. It builds the
 * same styled delete dialog as DeleteClickListener, with the dsd_delete_tip2 message, and gives it
 * a DsdDialogConfirmListener in mode 7 that wraps this listener. There is no selection to check,
 * so every click opens the dialog.
 */
package app.dsd.listener;

import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;

import app.support.AppColors;

public final class ReportDeleteClickListener implements View.OnClickListener {
    public final DSDReportActivity activity;

    public ReportDeleteClickListener(DSDReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DSDReportActivity activity = this.activity;
        final y8.c0_2 create = y8.c0_2.T(
                activity.getString(R.string.delete),
                activity.getString(R.string.dsd_delete_tip2),
                activity.getString(R.string.delete),
                activity.getString(R.string.cancel));
        create.T = new DsdDialogConfirmListener(7, this);
        j5.e_2 confirmStyle = new j5.e_2();
        confirmStyle.d = AppColors.iosRed;
        confirmStyle.b = 16;
        create.R = confirmStyle;
        create.O();
        j5.e_2 cancelStyle = new j5.e_2();
        cancelStyle.b = 16;
        create.P(cancelStyle);
    }
}

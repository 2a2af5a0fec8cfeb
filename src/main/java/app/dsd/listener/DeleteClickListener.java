/*
 * Asks for confirmation before the records selected on the history screen are deleted. A click
 * with at least one selected id builds a two-button dialog from the delete title, the
 * dsd_delete_tip message and the delete and cancel labels. It passes that dialog a
 * DsdDialogConfirmListener in mode 5 that wraps this listener, and styles both buttons. With
 * nothing selected the click does nothing.
 */
package app.dsd.listener;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;

import app.support.AppColors;

public final class DeleteClickListener implements View.OnClickListener {

    public final DSDHistoryActivity activity;

    public DeleteClickListener(final DSDHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Log.d("####", "clicked delete button");
        final DSDHistoryActivity activity = this.activity;
        if (activity.selectedIds.toArray().length > 0) {
            final y8.c0_2 create = y8.c0_2.T(
                    activity.getString(R.string.delete),
                    activity.getString(R.string.dsd_delete_tip),
                    activity.getString(R.string.delete),
                    activity.getString(R.string.cancel));
            create.T = new DsdDialogConfirmListener(5, this);
            j5.e_2 confirmStyle = new j5.e_2();
            // The confirm style uses the same red and 16 as the delete dialog on the report
            // screen, while the cancel style gets only the 16.
            confirmStyle.d = AppColors.iosRed;
            confirmStyle.b = 16;
            create.R = confirmStyle;
            create.O();
            j5.e_2 cancelStyle = new j5.e_2();
            cancelStyle.b = 16;
            create.P(cancelStyle);
        }
    }
}

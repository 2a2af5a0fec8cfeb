/*
 * On click, checks connectivity and then asks the user to confirm unbinding the email. The unbind
 * itself is left to ActionClickListener code 15, built with the activity.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.login.ui.ActionClickListener;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.UnbindEmailActivity;

public final class UnbindEmailClickListener implements View.OnClickListener {
    public final UnbindEmailActivity activity;

    public UnbindEmailClickListener(final UnbindEmailActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) {
        final UnbindEmailActivity activity = this.activity;
        Log.d("####", "onClickSubmitButton");
        AppUtils.getInstance();
        // Offline, only the no-internet toast appears and no dialog opens.
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        MessageDialog dialog = MessageDialog.confirm(activity.getString(R.string.unbind), activity.getString(R.string.unbind_email_tip), activity.getString(R.string.ok), activity.getString(R.string.cancel));
        dialog.onConfirm = new ActionClickListener(15, activity);

        // The confirm button gets red text at size 16 and the dialog is refreshed. The cancel
        // style of size 16 is passed to showWithCancelStyle as the final step.
        DialogStyle style = new DialogStyle();
        style.textColor = AppColors.iosRed;
        style.textSize = 16;
        dialog.confirmStyle = style;
        dialog.refresh();

        DialogStyle style2 = new DialogStyle();
        style2.textSize = 16;
        dialog.showWithCancelStyle(style2);
    }
}

/*
 * Same flow as the email unbind listener, but for the phone number. It runs a connectivity check,
 * then shows a confirmation dialog whose confirm callback is ActionClickListener code 16 built
 * with the activity.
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
import com.talrorex.pandaunion.settings.UnbindPhoneNumberActivity;

public final class UnbindPhoneClickListener implements View.OnClickListener {
    public final UnbindPhoneNumberActivity activity;

    public UnbindPhoneClickListener(final UnbindPhoneNumberActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) {
        final UnbindPhoneNumberActivity activity = this.activity;

        Log.d("####", "onClickSubmitButton");
        AppUtils.getInstance();
        // Without a network connection the method stops after the toast, so no confirmation is
        // asked.
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        MessageDialog dialog = MessageDialog.confirm(activity.getString(R.string.unbind), activity.getString(R.string.unbind_phone_number_tip), activity.getString(R.string.ok), activity.getString(R.string.cancel));
        dialog.onConfirm = new ActionClickListener(16, activity);

        // Red size-16 text is set on confirm and refreshed before the plain size-16 cancel style
        // is handed to showWithCancelStyle.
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

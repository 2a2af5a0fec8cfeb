/*
 * Shows the success feedback on the UI thread after ChangePhoneCallback gets code 0. The
 * callback's outcome chooses the step.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangePhoneNumberActivity;

import app.login.ui.ActionClickListener;

public final class PhoneChangeSuccessTask implements Runnable {
    public final int step;
    public final ChangePhoneNumberActivity activity;

    /**
     * Step 0 reports the confirmed number change,
     * any other step the completed number change.
     */
    public PhoneChangeSuccessTask(
            ChangePhoneNumberActivity activity,
            final int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // Loading is hidden first in both steps, before any dialog appears.
                activity.hideLoading();

                y8.h0_2.T(activity.getString(R.string.success))
                        .S(new ActionHandler(7, this));
                break;

            default:
                activity.hideLoading();
                // captchaButton's timer is cancelled, so its countdown does not keep running
                // behind the completion dialog.
                activity.captchaButton.cancelTimer();

                y8.c0_2 msgDialog = y8.c0_2.S(
                        activity.getString(R.string.success),
                        activity.getString(R.string.change_phone_number_tip2),
                        activity.getString(R.string.ok));

                msgDialog.T = new ActionClickListener(14, this);

                final j5.e_2 style = new j5.e_2();
                style.b = 16;
                msgDialog.R(style);
        }
    }
}

/*
 * Shows the result of a phone verification on the UI thread, with the mode chosen by
 * CaptchaResponseListener. Mode 0 shows a plain success message whose callback is ActionHandler
 * with 12. Any other mode also cancels the captcha button's timer and shows a success dialog wired
 * to ActionClickListener with 18.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.VerifyPhoneNumberActivity;

import app.dialog.MessageDialog;
import app.dialog.MessageDialog2;
import app.login.ui.ActionClickListener;

import app.style.DialogStyle;

public final class VerifyPhoneResultTask implements Runnable
{
    /**
     * 0 comes from CaptchaResponseListener key 0 and gives the plain message; any other value
     * gives the dialog path.
     */
    public final int mode;
    public final VerifyPhoneNumberActivity activity;

    public VerifyPhoneResultTask(VerifyPhoneNumberActivity activity,int mode) {
        this.mode=mode;
        this.activity=activity;
    }

    @Override
    public void run()
    {
        switch(mode){
            case 0:
                activity.hideLoading();
                MessageDialog2.create(activity.getString(R.string.success)).setCallback(new ActionHandler(12,this));
                break;
            default:
                activity.hideLoading();
                // The timer is cancelled before the success dialog opens.
                activity.captchaButton.cancelTimer();
                MessageDialog dialog2=MessageDialog.create(
                        activity.getString(R.string.success),
                        activity.getString(R.string.change_phone_number_tip2),
                        activity.getString(R.string.ok));
                dialog2.clickListener=new ActionClickListener(18,this);

                DialogStyle ds=new DialogStyle();
                ds.type=16;
                dialog2.applyStyle(ds);
                break;
        }
    }
}

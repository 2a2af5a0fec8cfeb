/*
 * Shows the result of an email change on the UI thread, with key choosing success or failure. On
 * success (key 0) the session's confirm email is replaced with the new address and the success
 * dialog is wired to ActionClickListener with 13. For any other key, the string passed as email is
 * shown as a failure message.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeEmailActivity;

import app.dialog.MessageDialog;
import app.clinic.model.SessionManager;
import app.login.ui.ActionClickListener;

import app.style.DialogStyle;

public final class ChangeEmailResultTask implements Runnable
{
    public final int key;
    /**
     * The new address when key is 0, and the error message for any other key.
     */
    public final String email;
    public final ChangeEmailActivity activity;

    public ChangeEmailResultTask(ChangeEmailActivity activity,String email,int key)
    {
        this.key=key;
        this.activity=activity;
        this.email=email;
    }

    @Override
    public void run()
    {
        switch(key){
            case 0:
                activity.hideLoading();
                SessionManager manager2=SessionManager.getInstance();
                // The old value is cleared before the new address is stored.
                manager2.clearConfirmEmail();
                manager2.setConfirmEmail(email);
                MessageDialog dialog=MessageDialog.create(
                        activity.getString(R.string.success),
                        activity.getString(R.string.change_email_tip2),
                        activity.getString(R.string.ok));
                dialog.clickListener=new ActionClickListener(13,this);

                DialogStyle ds=new DialogStyle();
                ds.type=16;
                dialog.applyStyle(ds);
                break;
            default:
                // In failure mode the string holds the error message
                activity.hideLoading();
                MessageDialog dialog2=MessageDialog.create(
                        activity.getString(R.string.failed),
                        email,
                        activity.getString(R.string.ok));
                DialogStyle ds2=new DialogStyle();
                ds2.type=16;
                dialog2.applyStyle(ds2);
                break;
        }
    }
}

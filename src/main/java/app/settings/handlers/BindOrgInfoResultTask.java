/*
 * Runs on the UI thread to report the outcome of binding organization info, with key choosing the
 * dialog. Key 0 hides loading and shows a rounded white error dialog about business-license
 * recognition. Any other key shows a success message whose button is wired to ActionClickListener
 * with 12 and this task.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;

import app.dialog.ErrorDialog;
import app.dialog.MessageDialog;
import app.login.ui.ActionClickListener;
import app.support.AppColors;

import app.loading.LoadingState;
import app.style.DialogStyle;
import app.state.AppState;

public final class BindOrgInfoResultTask implements Runnable
{
    /**
     * 0 selects the error dialog; every other value selects the success dialog.
     */
    public final int key;
    public final BindOrgInfoActivity activity;

    public BindOrgInfoResultTask(BindOrgInfoActivity activity,int key)
    {
        this.key=key;
        this.activity=activity;
    }

    @Override
    public void run()
    {
        switch(key){
            case 0:
                activity.hideLoading();
                AppState.state=new LoadingState();
                ErrorDialog dialog=ErrorDialog.create(R.drawable.error,activity.getString(R.string.business_license_identification_error));
                dialog.setup();
                DialogStyle ds=new DialogStyle();
                ds.type=16;
                dialog.style=ds;
                // apply runs once after the style is set and again after the color and radius
                // change, and only then is the dialog shown.
                dialog.apply();
                dialog.setBackgroundColor(AppColors.white);
                dialog.radius=100.0F;
                dialog.apply();
                dialog.show();
                break;
            default:
                activity.hideLoading();
                MessageDialog dialog2=MessageDialog.create(
                        activity.getString(R.string.success),
                        activity.getString(R.string.add_org_info_tip3),
                        activity.getString(R.string.ok));

                // The OK button's action goes through ActionClickListener with code 12, which
                // receives this task.
                dialog2.clickListener=new ActionClickListener(12,this);

                DialogStyle ds2=new DialogStyle();
                ds2.type=16;
                dialog2.applyStyle(ds2);
                break;
        }
    }
}

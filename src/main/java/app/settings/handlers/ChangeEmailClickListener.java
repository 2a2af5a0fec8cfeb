/*
 * Sends a change-of-email request for ChangeEmailActivity after checking the network, the busy
 * flag and the address format. The address travels URL-encoded as a query parameter on a GET to
 * the corehost change endpoint. ActivityResponseHandler with code 4 receives the reply along with
 * the email. If the request is not queued, isBusy is cleared and ChangeEmailResultTask runs in
 * failure mode with the generic error text.
 */
package app.settings.handlers;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeEmailActivity;

import app.common.UrlBuilder;
import app.dialog.MessageDialog;
import app.callback.ConfigStore;
import app.caselist.listeners.ActivityResponseHandler;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.style.DialogStyle;

public final class ChangeEmailClickListener implements View.OnClickListener
{
    public final ChangeEmailActivity activity;

    public ChangeEmailClickListener(ChangeEmailActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("####","onClickSubmitButton");
        AppUtils au=AppUtils.getInstance();
        if(!AppUtils.isNetworkConnected()) au.showNoInternetToast();
        else if(!activity.isBusy){
            activity.hideKeyboardFor(activity.usernameEdit);
            String email=activity.usernameEdit.getText().toString();
            // An invalid address shows a tip and returns without touching isBusy or the loading
            // view.
            if(!AppUtils.isEmail(email)){
                MessageDialog dialog=MessageDialog.create(
                        activity.getString(R.string.tip),
                        activity.getString(R.string.change_email_tip),
                        activity.getString(R.string.ok));
                DialogStyle style=new DialogStyle();
                style.type=16;
                dialog.applyStyle(style);
                return;
            }
            final String hostString=ConfigStore.getValue("corehost");
            StringBuilder urlBuilder=new StringBuilder("");
            // The text is encoded and appended after "?email=". With a blank corehost, nothing
            // precedes the query.
            if(!AppUtils.isBlank(hostString)) urlBuilder.append(UrlBuilder.build(hostString,"/api2/user/email/change"));
            // Uri.encode escapes characters such as "+" and "@" so the address stays one query
            // value.
            urlBuilder.append("?").append("email").append("=").append(Uri.encode(email));
            final String url=urlBuilder.toString();

            // isBusy is set before the request so the guard above ignores repeated taps.
            activity.isBusy=true;
            activity.showLoading();
            activity.pageTitle=activity.getString(R.string.unexpected_error);

            HttpRequester requester=new HttpRequester();
            boolean isQueued=requester.get(url,new ActivityResponseHandler(activity,email,4));
            if(!isQueued){
                String pageTitle=activity.pageTitle;
                activity.isBusy=false;
                // The message is passed in the email slot; key 1 makes ChangeEmailResultTask show
                // it as the failure text.
                activity.runOnUiThread(new ChangeEmailResultTask(activity,pageTitle,1));
            }
        }
    }
}

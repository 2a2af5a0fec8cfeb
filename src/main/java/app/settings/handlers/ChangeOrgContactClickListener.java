/*
 * Updates an organization's contact name from ChangeOrgContactActivity by sending the organization
 * record back with put2 to the property URL. The click is ignored while busy or when orgData has
 * not been loaded, and with no network only a toast appears. The new contact must be non-blank and
 * at most 25 characters. The other fields are copied from orgData, so the body carries the stored
 * record with only the contact replaced. The reply goes to NavigationRequestCallback with 11.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.UiThreadTask;
import androidx.recyclerview.widget.NavigationRequestCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeOrgContactActivity;

import app.dialog.MessageDialog;
import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.style.DialogStyle;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeOrgContactClickListener implements View.OnClickListener
{
    public final ChangeOrgContactActivity activity;

    public ChangeOrgContactClickListener(ChangeOrgContactActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("####","onClickSubmitButton");
        AppUtils au=AppUtils.getInstance();
        if(!AppUtils.isNetworkConnected()) au.showNoInternetToast();
        else if(activity.orgData!=null&&!activity.isBusy){
            activity.hideKeyboardFor(activity.contactEdit);
            String contactString=String.valueOf(activity.contactEdit.getText());
            if(AppUtils.isBlank(contactString)){
                MessageDialog dialog=MessageDialog.create(
                        activity.getString(R.string.tip),
                        activity.getString(R.string.change_contact_tip),
                        activity.getString(R.string.ok));
                DialogStyle style=new DialogStyle();
                style.type=16;
                dialog.applyStyle(style);
                return;
            }
            else{
                // For example, a 26-character contact shows change_contact_tip2 and returns.
                if(contactString.length()>25){
                    MessageDialog dialog=MessageDialog.create(
                            activity.getString(R.string.tip),
                            activity.getString(R.string.change_contact_tip2),
                            activity.getString(R.string.ok));
                    DialogStyle style=new DialogStyle();
                    style.type=16;
                    dialog.applyStyle(style);
                    return;
                }
            }

            ApiUrls urls=ApiUrls.getInstance();
            String url=urls.getPropertyUrl();

            JSONObject jParams=new JSONObject();
            try{
                // Every put comes after these reads, so a missing id or name throws before
                // anything is added and the request is still sent with an empty body.
                String idString=activity.orgData.getString("id");
                if(AppUtils.isBlank(idString)) idString="";
                String nameString=activity.orgData.getString("name");
                if(AppUtils.isBlank(nameString)) nameString="";
                String addressString="";
                // Optional fields are read only when present and are sent as "" when missing or
                // blank.
                if(activity.orgData.has("address")){
                    addressString=activity.orgData.getString("address");
                    if(AppUtils.isBlank(addressString)) addressString="";
                }
                String phoneString="";
                if(activity.orgData.has("phone")){
                    phoneString=activity.orgData.getString("phone");
                    if(AppUtils.isBlank(phoneString)) phoneString="";
                }
                String emailString="";
                if(activity.orgData.has("email")){
                    emailString=activity.orgData.getString("email");
                    if(AppUtils.isBlank(emailString)) emailString="";
                }
                String memoString="";
                if(activity.orgData.has("memo")){
                    memoString=activity.orgData.getString("memo");
                    if(AppUtils.isBlank(memoString)) memoString="";
                }
                jParams.put("id",idString);
                jParams.put("name",nameString);
                // The type is the tab index currently selected in SessionManager, not a value from
                // orgData.
                jParams.put("type",SessionManager.getInstance().selectedTabIndex);
                jParams.put("address",addressString);
                jParams.put("contact",contactString);
                jParams.put("phone",phoneString);
                jParams.put("email",emailString);
                jParams.put("memo",memoString);
            }
            catch(JSONException e){
                e.printStackTrace();
            }
            Log.d("#### Request-PARAMS",jParams.toString());

            // The busy flag, loading view and generic error are set before the request so the
            // guard blocks repeat taps and any failure path has a message.
            activity.isBusy=true;
            activity.showLoading();
            activity.pageTitle=activity.getString(R.string.unexpected_error);

            HttpRequester requester=new HttpRequester();
            // put2 returns false when the request was not queued.
            boolean isQueued=requester.put2(url,jParams,new NavigationRequestCallback(11,activity));
            // Not queued: isBusy is cleared and the generic message goes to UiThreadTask with 24 on the UI
            // thread.
            if(!isQueued){
                String pageTitle=activity.pageTitle;
                activity.isBusy=false;
                activity.runOnUiThread(new UiThreadTask(activity,24,pageTitle));
            }
        }
    }
}

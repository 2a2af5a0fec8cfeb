/*
 * Validates the organization-binding form of BindOrgInfoActivity and sends it with
 * HttpRequester.post2 to the customer URL from ApiUrls. onClick checks these in order and stops at
 * the first that fails: network, busy flag, selected kind, name, email, contact and, in the
 * Chinese region, the credit code. When all pass it builds the JSON body, marks the activity busy
 * and sends the request with NavigationRequestCallback code 10. If the request cannot be queued,
 * isBusy is cleared and a BindOrgInfoResultRunnable with the preset message and 1 runs on the UI
 * thread.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.NavigationRequestCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;

import app.dialog.MessageDialog;
import app.callback.ConfigStore;
import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.style.DialogStyle;
import app.state.AppState;
import app.loading.LoadingState;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindOrgInfoClickListener implements View.OnClickListener
{
    /**
     * The activity whose edit fields, pendingCode, isBusy and pageTitle this listener reads and
     * writes.
     */
    public final BindOrgInfoActivity activity;

    public BindOrgInfoClickListener(BindOrgInfoActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("####","onClickSubmitButton");
        AppUtils au=AppUtils.getInstance();
        // Without a network only a toast appears; while isBusy is set the click does nothing, so a
        // second tap cannot send a duplicate request.
        if(!AppUtils.isNetworkConnected()) au.showNoInternetToast();
        else if(!activity.isBusy){
            // Keyboards for all four fields are hidden before any tip dialog can appear.
            activity.hideKeyboardFor(activity.orgNameEdit);
            activity.hideKeyboardFor(activity.orgEmailEdit);
            activity.hideKeyboardFor(activity.orgPhoneEdit);
            activity.hideKeyboardFor(activity.orgContactEdit);
            // pendingCode -1 stops the submit with add_org_info_tip1, so a kind must be chosen
            // before any field is checked.
            if(activity.pendingCode==-1){
                MessageDialog dialog=MessageDialog.create(
                        activity.getString(R.string.tip),
                        activity.getString(R.string.add_org_info_tip1),
                        activity.getString(R.string.ok));

                DialogStyle ds=new DialogStyle();
                // Every tip dialog in this listener uses style type 16.
                ds.type=16;
                dialog.applyStyle(ds);
                return;
            }
            String orgNameString=activity.orgNameEdit.getText().toString();
            // A blank name gets add_org_info_tip2, and a non-blank name longer than 25 characters
            // is rejected; for example, a 26-character name shows change_org_name_tip and returns.
            if(!AppUtils.isBlank(orgNameString)){
                if(orgNameString.length()>25){
                    MessageDialog dialog=MessageDialog.create(
                            activity.getString(R.string.tip),
                            activity.getString(R.string.change_org_name_tip),
                            activity.getString(R.string.ok));
                    DialogStyle style=new DialogStyle();
                    style.type=16;
                    dialog.applyStyle(style);
                    return;
                }
            }
            else{
                MessageDialog dialog=MessageDialog.create(
                        activity.getString(R.string.tip),
                        activity.getString(R.string.add_org_info_tip2),
                        activity.getString(R.string.ok));
                DialogStyle style=new DialogStyle();
                style.type=16;
                dialog.applyStyle(style);
                return;
            }
            String orgEmailString=activity.orgEmailEdit.getText().toString();
            // Email is optional: blank input becomes "" and only a non-blank value must pass
            // AppUtils.isEmail.
            if(!AppUtils.isBlank(orgEmailString)){
                if(!AppUtils.isEmail(orgEmailString)){
                    MessageDialog dialog=MessageDialog.create(
                            activity.getString(R.string.tip),
                            activity.getString(R.string.error_desc8),
                            activity.getString(R.string.ok));
                    DialogStyle style=new DialogStyle();
                    style.type=16;
                    dialog.applyStyle(style);
                    return;
                }
            }
            else orgEmailString="";
            String orgPhoneString=activity.orgPhoneEdit.getText().toString();
            // Phone is optional and has no format check; blank input is sent as "".
            if(AppUtils.isBlank(orgPhoneString)) orgPhoneString="";
            String orgContactString=activity.orgContactEdit.getText().toString();
            // Contact has the same 25-character limit as the name, but it may be blank.
            if(!AppUtils.isBlank(orgContactString)){
                if(orgContactString.length()>25){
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
            else orgContactString="";
            SessionManager.getInstance();
            String creditCodeString="";
            // The credit code is read and required only in the Chinese region; elsewhere it stays
            // "".
            if(SessionManager.isChineseRegion()){
                creditCodeString=String.valueOf(activity.creditCodeEdit.getText());
                if(AppUtils.isBlank(creditCodeString)){
                    AppState.state=new LoadingState();
                    MessageDialog dialog=MessageDialog.create(
                            activity.getString(R.string.tip),
                            activity.getString(R.string.change_credit_code_tip),
                            activity.getString(R.string.ok));
                    DialogStyle style=new DialogStyle();
                    style.type=16;
                    dialog.applyStyle(style);
                    return;
                }
            }

            ApiUrls urls=ApiUrls.getInstance();
            String url=urls.getCustUrl();
            // With a blank URL the click returns silently, before isBusy or the loading view are
            // touched.
            if(AppUtils.isBlank(url)) return;
            // Map the selected organization kind to the server's type code
            int typeCode=0;
            // pendingCode 0 sends type 2 and 1 sends type 3; any other value leaves 0.
            switch(activity.pendingCode){
                case 0:
                    typeCode=2;
                    break;

                case 1:
                    typeCode=3;
                    break;

                default:
                    break;
            }

            String languageCode=ConfigStore.getLanguage();
            final String aCode;
            // The "other" language setting is sent as "en", and a blank language is sent as "".
            if(!AppUtils.isBlank(languageCode)){
                aCode=languageCode.equals("other")?"en":languageCode;
            }
            else aCode="";

            JSONObject jParams=new JSONObject();
            // A JSONException is only printed, so the request still goes out with whatever keys
            // were put before the failure.
            try{
                jParams.put("name",orgNameString);
                jParams.put("area",aCode);
                jParams.put("type",typeCode);
                jParams.put("email",orgEmailString);
                jParams.put("phone",orgPhoneString);
                jParams.put("contact",orgContactString);
                // creditCode is always present in the body, as "" when blank.
                if(!AppUtils.isBlank(creditCodeString)) jParams.put("creditCode",creditCodeString);
                else jParams.put("creditCode","");
            }
            catch(JSONException e){
                e.printStackTrace();
            }
            Log.d("#### Request-PARAMS",jParams.toString());

            // isBusy is set before the request so the guard above ignores further taps.
            activity.isBusy=true;
            activity.showLoading();
            // The generic error is stored in advance so a failure path has a message even when no
            // other text is set.
            activity.pageTitle=activity.getString(R.string.unexpected_error);

            HttpRequester requester=new HttpRequester();
            // post2 reports whether the request was queued; a queued request's reply goes to
            // NavigationRequestCallback with code 10.
            boolean isQueued=requester.post2(url,jParams,new NavigationRequestCallback(10,activity));
            if(!isQueued){
                String pageTitle=activity.pageTitle;
                activity.isBusy=false;
                activity.runOnUiThread(new BindOrgInfoResultRunnable(activity,pageTitle,1));
            }
        }
    }
}

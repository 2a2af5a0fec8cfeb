/*
 * Submits a phone number and its verification code from VerifyPhoneNumberActivity with post2 to
 * the phone-confirm URL. The number must pass AppUtils.isPhoneNumber and the code must be
 * non-blank; each failed check shows a tip and returns. CaptchaResponseListener with key 0
 * receives the reply, clears isBusy and either posts the success task or shows an error.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.VerifyPhoneNumberActivity;

import app.dialog.MessageDialog;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.style.DialogStyle;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyPhoneClickListener implements View.OnClickListener
{
    public final VerifyPhoneNumberActivity activity;

    public VerifyPhoneClickListener(VerifyPhoneNumberActivity activity)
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
            activity.hideKeyboardFor(activity.verificationCodeEdit);
            String usernameString=activity.usernameEdit.getText().toString();
            // The number is checked before the code, so a bad number is reported even when the
            // code is also empty.
            if(!AppUtils.isPhoneNumber(usernameString)){
                MessageDialog dialog=MessageDialog.create(
                        activity.getString(R.string.tip),
                        activity.getString(R.string.change_phone_number_tip),
                        activity.getString(R.string.ok));
                DialogStyle style=new DialogStyle();
                style.type=16;
                dialog.applyStyle(style);
                return;
            }
            String verificationCodeString=activity.verificationCodeEdit.getText().toString();
            if(AppUtils.isBlank(verificationCodeString)){
                MessageDialog dialog=MessageDialog.create(
                        activity.getString(R.string.tip),
                        activity.getString(R.string.change_phone_number_tip3),
                        activity.getString(R.string.ok));
                DialogStyle style=new DialogStyle();
                style.type=16;
                dialog.applyStyle(style);
                return;
            }

            ApiUrls urls=ApiUrls.getInstance();
            String url=urls.getPhoneConfirmUrl();

            // Only the number and the code go into the body; a JSONException is only printed.
            JSONObject jParams=new JSONObject();
            try{
                jParams.put("number",usernameString);
                jParams.put("code",verificationCodeString);
            }
            catch(JSONException e){
                e.printStackTrace();
            }
            Log.d("#### Request-PARAMS",jParams.toString());

            activity.isBusy=true;
            activity.showLoading();
            // The generic error is stored first so CaptchaResponseListener can show it when the
            // reply has no usable code.
            activity.pageTitle=activity.getString(R.string.unexpected_error);

            HttpRequester requester=new HttpRequester();
            boolean isQueued=requester.post2(url,jParams,new CaptchaResponseListener(activity,0));
            // If the request is not queued, the preset generic error is shown at once.
            if(!isQueued) activity.showError(activity.pageTitle);
        }
    }
}

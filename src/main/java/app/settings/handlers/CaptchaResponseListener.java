/*
 * Handles the server reply to the phone verification request for VerifyPhoneNumberActivity, with
 * key choosing one of two code-to-message tables. The reply is parsed as JSON and data.code is
 * read. Code 0 clears isBusy and posts a VerifyPhoneResultTask with mode 0 for key 0, or mode 1
 * for any other key. Any other code, a parse error or a null response ends in showError with
 * pageTitle, which holds either a message chosen from the code or the generic error set before the
 * request.
 */
package app.settings.handlers;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.VerifyPhoneNumberActivity;

import app.support.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaResponseListener implements StringCallback
{
    /**
     * 0 selects the first code table and result mode 0; other values select the second table and
     * mode 1.
     */
    public final int key;
    public final VerifyPhoneNumberActivity activity;

    public CaptchaResponseListener(VerifyPhoneNumberActivity activity, int key)
    {
        this.key=key;
        this.activity=activity;
    }

    @Override
    public void onSuccess(String response)
    {
        switch(key){
            case 0:
                // isBusy is cleared first so every exit path, including parse errors, lets the
                // form be submitted again.
                activity.isBusy=false;
                if(response!=null){
                    JSONObject jResults=null;
                    try{
                        jResults=new JSONObject(response.toString());
                        JSONObject jResult=null;
                        Log.d("#### onSuccess",jResults.toString());
                        // getJSONObject throws when "data" is missing or not an object, which
                        // lands in the catch and shows the preset message.
                        jResult=jResults.getJSONObject("data");
                        if(jResult!=null){
                            int accountCode=jResult.getInt("code");
                            if(accountCode==0){
                                activity.isBusy=false;
                                activity.runOnUiThread(new VerifyPhoneResultTask(activity,0));
                                return;
                            }
                            else{
                                int resId=0;
                                switch(accountCode){
                                    // With key 0, -1 shows invalid_verification_code, -2 shows
                                    // error_invalid_user and any other non-zero code shows
                                    // verify_phone_number_error.
                                    case-1:resId=R.string.invalid_verification_code; break;
                                    case-2:resId=R.string.error_invalid_user; break;
                                    default:resId=R.string.verify_phone_number_error; break;
                                }
                                if(resId!=-1) activity.pageTitle=activity.getString(resId);
                            }
                        }
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                    }
                }
                // Reached on a null response, a JSON error or a non-zero code; the return above
                // skips it on success.
                activity.showError(activity.pageTitle);
                break;
            default:
                activity.isBusy=false;
                if(response!=null){
                    JSONObject jResults=null;
                    try{
                        jResults=new JSONObject(response.toString());
                        JSONObject jResult=null;
                        Log.d("#### onSuccess",jResults.toString());
                        jResult=jResults.getJSONObject("data");
                        if(jResult!=null){
                            int accountCode=jResult.getInt("code");
                            if(accountCode==0){
                                activity.isBusy=false;
                                activity.runOnUiThread(new VerifyPhoneResultTask(activity,1));
                                return;
                            }
                            else{
                                // -1 keeps the generic error message already set
                                int resId=0;
                                switch(accountCode){
                                    // With other keys, -1 shows error_invalid_user and -2 shows
                                    // error_desc5.
                                    case-1:resId=R.string.error_invalid_user; break;
                                    case-2:resId=R.string.error_desc5; break;
                                    default:resId=-1; break;
                                }
                                if(resId!=-1) activity.pageTitle=activity.getString(resId);
                            }
                        }
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                    }
                }
                activity.showError(activity.pageTitle);
                break;
        }
    }

    @Override
    public void onFailure(String error)
    {
        // Both keys handle a transport failure the same way: log the error, clear isBusy and show
        // the message already in pageTitle.
        switch(key){
            case 0:
                Log.d("####onFailure",error);
                activity.isBusy=false;
                activity.showError(activity.pageTitle);
                break;
            default:
                Log.d("####onFailure",error);
                activity.isBusy=false;
                activity.showError(activity.pageTitle);
                break;
        }
    }
}

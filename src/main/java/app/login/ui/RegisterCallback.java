/*
 * Handles the string response of a registration request made by RegisterForCNActivity. On success
 * it parses the JSON body and reads data.code. Code 0 posts a success dialog task to the UI
 * thread. Any other code is mapped to a localized error string, using the email or phone table
 * depending on the account name, and shown through showErrorMessage. On failure, a null body or
 * malformed JSON, it clears the busy flag and shows whatever errorMessage the activity already
 * holds. Both switch branches produce the same outcome.
 */
package app.login.ui;

import android.util.Log;

import app.support.AppUtils;
import app.support.StringCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.RegisterForCNActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterCallback implements StringCallback {
    public final int mode;
    public final RegisterForCNActivity activity;

    public RegisterCallback(RegisterForCNActivity activity, int id){
        this.mode = id;
        this.activity = activity;
    }


    @Override
    public void onSuccess(String result){
        switch (mode){
            case 0: {
                RegisterForCNActivity registerActivity = activity;
                int defaultTab = RegisterForCNActivity.defaultTab;
                // Cleared before any parsing, so every path below leaves the activity ready for
                // another attempt.
                registerActivity.isBusy = false;

                if (result != null) {
                    try {
                        JSONObject resultObject = new JSONObject(result.toString());
                        Log.d("#### onSuccess", resultObject.toString()); // return object not array
                        // getJSONObject throws JSONException when "data" is missing, so a body
                        // without it ends in the catch block and then shows the stored error
                        // message.
                        JSONObject data = resultObject.getJSONObject("data");
                        if (data != null) {
                            int code = data.getInt("code");
                            // Code 0 is success. Because the code is passed as the runnable's id,
                            // RegisterResultRunnable2 picks its success branch.
                            if (code == 0) {
                                // success
                                String registerSuccessMsg = registerActivity.getString(R.string.register_successfully);
                                registerActivity.isBusy = false;
                                // The return skips the showErrorMessage call at the end, so
                                // success shows only the dialog.
                                registerActivity.runOnUiThread(new RegisterResultRunnable2(registerActivity, registerSuccessMsg, code));
                                return;
                            } else {
                                int errorStringResId;
                                // The error table depends on whether accountName looks like an
                                // email. For example, an email account gets
                                // getVerificationErrorResId(code, true).
                                if (AppUtils.isEmail(registerActivity.accountName)) {
                                    errorStringResId = app.compat.CompatUtils.getVerificationErrorResId(code, true);
                                } else {
                                    errorStringResId = app.compat.CompatUtils.getVerificationErrorResId(code, false);
                                }
                                // When the code has no mapping (-1), errorMessage keeps its
                                // earlier value, which may be a message from a previous attempt.
                                if (errorStringResId != -1) registerActivity.errorMessage = registerActivity.getString(errorStringResId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for a null body, a non-zero code, or a JSON error. The message is shown
                // exactly once in each case.
                registerActivity.showErrorMessage(registerActivity.errorMessage);
            }
                break;

            default: {
                RegisterForCNActivity registerActivity = activity;
                int defaultTab = RegisterForCNActivity.defaultTab;
                registerActivity.isBusy = false;

                if (result != null) {
                    try {
                        JSONObject resultObject = new JSONObject(result.toString());
                        Log.d("#### onSuccess", resultObject.toString()); // return object not array
                        JSONObject data = resultObject.getJSONObject("data");
                        if (data != null) {
                            int code = data.getInt("code");
                            if (code == 0) {
                                // success
                                String registerSuccessMsg = registerActivity.getString(R.string.register_successfully);
                                registerActivity.isBusy = false;
                                registerActivity.runOnUiThread(new RegisterResultRunnable2(registerActivity, registerSuccessMsg, code));
                                return;
                            } else {
                                int errorStringResId;
                                if (AppUtils.isEmail(registerActivity.accountName)) {
                                    errorStringResId = app.compat.CompatUtils.getVerificationErrorResId(code, true);
                                } else {
                                    errorStringResId = app.compat.CompatUtils.getVerificationErrorResId(code, false);
                                }
                                if (errorStringResId != -1) registerActivity.errorMessage = registerActivity.getString(errorStringResId);
                            }
                        }
                        // Unlike case 0, this branch shows the error inside the try and returns. A
                        // parse error still falls through to the call below, so the message
                        // appears once either way.
                        registerActivity.showErrorMessage(registerActivity.errorMessage);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // show error message
                registerActivity.showErrorMessage(registerActivity.errorMessage);
            }
                break;
        }
    }

    @Override
    public void onFailure(String message){
        switch (mode){
            case 0: {
                RegisterForCNActivity registerActivity = activity;
                Log.d("#### onFailure", message);
                int defaultTab = RegisterForCNActivity.defaultTab;
                registerActivity.isBusy = false;
                registerActivity.showErrorMessage(registerActivity.errorMessage);
            }
                break;

            default: {
                RegisterForCNActivity registerActivity = activity;
                Log.d("#### onFailure", message);
                int defaultTab = RegisterForCNActivity.defaultTab;
                registerActivity.isBusy = false;
                registerActivity.showErrorMessage(registerActivity.errorMessage);
            }
                break;
        }
    }


}

/*
 * Receives the server reply for the register flow's two requests, chosen by kind: 0 for the email
 * confirmation, and any other value for the sign-up request whose success opens the code dialog.
 * Each reply clears the activity's busy flag and is parsed as JSON, where a data.code of 0 means
 * success. Confirmation success posts a success result to the UI thread. Sign-up success shows the
 * verification dialog wired to RegisterConfirmCallback. Any other code maps to a localized message
 * in errorMessage, and every non-success path ends in showError.
 */
package app.login.ui;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.compat.CompatUtils;
import app.dialog.DialogWindow;
import app.support.AppUtils;
import app.support.StringCallback;

public final class RegisterResponseCallback implements StringCallback {

    public final RegisterActivity activity;
    public final int kind;

    public RegisterResponseCallback(RegisterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String value) {
        RegisterActivity activity = this.activity;
        activity.isBusy = false;

        // A null body skips parsing and shows whatever errorMessage currently holds.
        if (value != null) {
            try {
                JSONObject response = new JSONObject(value.toString());
                int errorResId;

                Log.d("#### onSuccess", response.toString());

                if (kind == 0) {
                    // getJSONObject throws when data is missing or is not an object; the catch
                    // below then falls through to showError with the current message.
                    JSONObject data = response.getJSONObject("data");

                    if (data != null) {
                        int responseCode = data.getInt("code");

                        if (responseCode == 0) {
                            String successMessage = activity.getString(R.string.register_successfully);

                            activity.isBusy = false;
                            // The result dialog work is handed to runOnUiThread rather than done
                            // in this callback.
                            activity.runOnUiThread(new RegisterResultRunnable(activity, successMessage, 0));
                            return;
                        }

                        // The error table is chosen by whether the trimmed username field is an
                        // email. The field is read now, at reply time.
                        String username = activity.usernameEdit.getText().toString().trim();

                        boolean isEmail = AppUtils.isEmail(username);
                        if (isEmail) {
                            errorResId = CompatUtils.getVerificationErrorResId(responseCode, true);
                        } else {
                            errorResId = CompatUtils.getVerificationErrorResId(responseCode, false);
                        }
                        // -1 means no mapped text, so errorMessage keeps the text set before the
                        // request.
                        if (errorResId != -1) {
                            activity.errorMessage = activity.getString(errorResId);
                        }
                    }
                } else {
                    JSONObject data = response.getJSONObject("data");

                    if (data != null) {
                        int responseCode = data.getInt("code");

                        if (responseCode == 0) {
                            DialogWindow dialogWindow = new DialogWindow();
                            dialogWindow.show();
                            dialogWindow.type = 2;
                            dialogWindow.prepare();
                            // Confirm runs the full code confirmation; cancel only hides the
                            // loading indicator.
                            dialogWindow.positiveCallback = new RegisterConfirmCallback(activity, 1);
                            dialogWindow.negativeCallback = new RegisterConfirmCallback(activity, 0);
                            dialogWindow.show();
                            // Kept on the activity so that RegisterResultRunnable can find this
                            // window after a successful confirmation.
                            activity.dialogWindow = dialogWindow;
                            return;
                        }

                        String username = activity.usernameEdit.getText().toString().trim();

                        boolean isEmail = AppUtils.isEmail(username);
                        if (isEmail) {
                            errorResId = CompatUtils.getSignupErrorResId(responseCode, true);
                        } else {
                            errorResId = CompatUtils.getSignupErrorResId(responseCode, false);
                        }
                        if (errorResId != -1) {
                            activity.errorMessage = activity.getString(errorResId);
                        }
                    }
                }
                activity.showError(activity.errorMessage);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.showError(activity.errorMessage);
    }

    @Override
    public final void onFailure(String value) {
        Log.d("#### onFailure", value);

        // A transport failure also clears the busy flag and shows the stored errorMessage.
        activity.isBusy = false;
        activity.showError(activity.errorMessage);
    }
}

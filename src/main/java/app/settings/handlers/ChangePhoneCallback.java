/*
 * Parses the server's reply to a phone number change. It either posts PhoneChangeSuccessTask to
 * the UI thread or shows an error text through activity.showMessage. The caller sets
 * activity.pageTitle to a default message before the request. This class overwrites it only for
 * recognised error codes, so any other result shows that default. Outcome 0 is the one
 * PhoneSubmitClickListener uses and leads to success step 0; any other outcome leads to step 1.
 */
package app.settings.handlers;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangePhoneNumberActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringCallback;

public final class ChangePhoneCallback implements StringCallback {
    public final int outcome;
    public final ChangePhoneNumberActivity activity;

    public ChangePhoneCallback(ChangePhoneNumberActivity activity, int outcome) {
        this.outcome = outcome;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String responseStr) {
        JSONObject data;
        int code;
        int resId;

        switch (this.outcome) {
            case 0: {
                // isBusy is cleared before parsing, so every exit, a parse failure included, lets
                // the user submit again.
                this.activity.isBusy = false;

                if (responseStr != null) {
                    try {
                        final JSONObject response = new JSONObject(responseStr.toString());
                        Log.d("#### onSuccess", response.toString());

                        // No success flag is checked; data.code alone decides the result.
                        // getJSONObject throws when data is missing, which ends in the default
                        // message.
                        data = response.getJSONObject("data");

                        if (data != null) {
                            code = data.getInt("code");
                            resId = -1;

                            // Code 0 means success. Returning skips showMessage, so no error text
                            // follows the success task.
                            if (code == 0) {
                                activity.isBusy = false;
                                PhoneChangeSuccessTask changeSuccessTask =
                                        new PhoneChangeSuccessTask(activity, 0);
                                activity.runOnUiThread(changeSuccessTask);
                                return;
                            }

                            // Map the server's error code to a message
                            if (code == -4) {
                                resId = R.string.change_phone_number_error1;
                            } else if (code == -3) {
                                resId = R.string.error_invalid_user;
                            } else if (code == -2) {
                                resId = R.string.change_phone_number_error;
                            } else if (code == -1) {
                                resId = R.string.error_desc5;
                            }

                            // Example: code -2 sets pageTitle to change_phone_number_error. Code
                            // -5 leaves resId at -1, so the preset default stays.
                            if (resId != -1) {
                                activity.pageTitle = activity.getString(resId);
                            }
                        }
                    } catch (final JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                activity.showMessage(activity.pageTitle);
                break;
            }

            default: {
                this.activity.isBusy = false;

                if (responseStr != null) {
                    try {
                        final JSONObject response = new JSONObject(responseStr.toString());
                        Log.d("#### onSuccess", response.toString());

                        data = response.getJSONObject("data");

                        if (data != null) {
                            code = data.getInt("code");
                            resId = -1;

                            if (code == 0) {
                                activity.isBusy = false;
                                PhoneChangeSuccessTask changeSuccessTask =
                                        new PhoneChangeSuccessTask(activity, 1);
                                activity.runOnUiThread(changeSuccessTask);
                                return;
                            }

                            // This branch has no -4 case, so -4 here shows the preset default
                            // text.
                            if (code == -3) {
                                resId = R.string.error_invalid_user;
                            } else if (code == -2) {
                                resId = R.string.change_phone_number_error;
                            } else if (code == -1) {
                                resId = R.string.error_desc5;
                            }

                            if (resId != -1) {
                                activity.pageTitle = activity.getString(resId);
                            }
                        }
                    } catch (final JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                activity.showMessage(activity.pageTitle);
                break;
            }
        }
    }

    @Override
    public final void onFailure(final String errorMsg) {
        switch (this.outcome) {
            case 0: {
                // The failure text is only logged; the user sees the pageTitle set before the
                // request.
                Log.d("####onFailure", errorMsg);
                this.activity.isBusy = false;
                this.activity.showMessage(activity.pageTitle);
                break;
            }

            default: {
                Log.d("####onFailure", errorMsg);
                this.activity.isBusy = false;
                this.activity.showMessage(activity.pageTitle);
                break;
            }
        }
    }
}

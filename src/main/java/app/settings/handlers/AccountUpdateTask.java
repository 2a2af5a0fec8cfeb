/*
 * Applies the result of an account request to AccountActivity, with the step number given at
 * construction choosing the work. It runs through runOnUiThread. AccountCallback posts step 1
 * after storing userInfo, step 2 on failure and step 3 after a successful upload.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AccountActivity;

import org.json.JSONException;

import app.support.Analytics;
import app.support.AppColors;
import app.support.AppUtils;
import app.clinic.model.SessionManager;

public final class AccountUpdateTask implements Runnable {
    public final int step;
    public final AccountActivity activity;

    public AccountUpdateTask(AccountActivity activity, final int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean empty;

        switch (step) {
            case 0:
                // Step 0 only clears initialFlag and touches no views.
                this.activity.initialFlag = false;
                break;
            case 1:
                this.activity.hideLoading();

                if (this.activity.userInfo != null) {
                    try {
                        // getString throws when userId is absent. That skips the username handling
                        // too, but refreshItems below still runs.
                        final String id = this.activity.userInfo.getString("userId");
                        empty = AppUtils.isBlank(id);

                        if (!empty) {
                            Analytics.setUserId(id);
                            // A non-blank id goes to analytics, to the session and to saved
                            // preferences. A blank one only resets the session prefix to empty.
                            SessionManager.getInstance().accountKeyPrefix = id;

                            AppUtils.saveStringPreference("user_id_key", id);
                        } else {
                            SessionManager.getInstance().accountKeyPrefix = "";
                        }

                        // The username becomes the session's pendingEmail, or an empty string when
                        // blank.
                        final String username = this.activity.userInfo.getString("username");
                        empty = AppUtils.isBlank(username);

                        if (!empty) {
                            SessionManager.getInstance().pendingEmail = username;
                        } else {
                            SessionManager.getInstance().pendingEmail = "";
                        }
                    } catch (final JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                this.activity.refreshItems();
                break;
            case 2:
                this.activity.hideLoading();
                this.activity.refreshItems();
                break;
            case 3:
                y8.h0_2.T(activity.getString(R.string.success))
                        .S(new ActionHandler(0, this));
                break;
            // Any step other than 0 to 3 hides loading and shows the upload-failed dialog.
            default:
                this.activity.hideLoading();

                app.state.AppState.style = new app.loading.LoadingState();

                final y8.g0_2 errorDialog = y8.g0_2.S(
                        R.drawable.error,
                        activity.getString(R.string.uploading_failed));

                errorDialog.R();

                final j5.e_2 style = new j5.e_2();
                style.b = 16;
                errorDialog.S = style;
                errorDialog.P();
                errorDialog.Q(AppColors.white);
                errorDialog.O = 100.0F;
                errorDialog.P();
                errorDialog.V();
        }
    }
}

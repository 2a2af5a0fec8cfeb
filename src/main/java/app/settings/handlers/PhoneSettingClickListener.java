/*
 * Handles a click on the phone entry of the account screen. If no phone number is on record, or
 * reading the user info throws, it opens the change-number screen directly. Otherwise it builds a
 * list of choices based on the phoneConfirmed flag and passes it to y8.n_2.T, with a
 * CallbackDispatcher of code 14 as a0.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.ChangePhoneNumberActivity;

import java.util.ArrayList;

import app.callback.CallbackDispatcher;
import app.support.AppUtils;
import app.styles.ChoiceTextStyle;

public final class PhoneSettingClickListener implements View.OnClickListener {

    public final AccountActivity activity;

    public PhoneSettingClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountActivity activity = this.activity;
        activity.getClass();
        app.state.AppState.style = new app.state.ChoiceState();
        ArrayList<String> arrayList = new ArrayList<>();
        // Reset on every click so a true value from an earlier click cannot carry over. It becomes
        // true only when phoneConfirmed is true.
        activity.phoneVerified = false;
        String phoneNumber = "";

        try {
            if (activity.userInfo.has("phone")) {
                phoneNumber = activity.userInfo.getString("phone");
            }
            if (AppUtils.isBlank(phoneNumber)) {
                activity.startActivity(new Intent(activity, ChangePhoneNumberActivity.class));
                return;
            }
            // A confirmed number gives change alone, and an unconfirmed one gives verify and then
            // change. After unbind is appended the list holds 2 or 3 entries.
            if (activity.userInfo.getBoolean("phoneConfirmed")) {
                activity.phoneVerified = true;
                arrayList.add(activity.getString(R.string.change_phone_number));
            } else {
                arrayList.add(activity.getString(R.string.verify_phone_number));
                arrayList.add(activity.getString(R.string.change_phone_number));
            }
            arrayList.add(activity.getString(R.string.unbind_phone_number));
        } catch (Exception e) {
            // A missing or non-boolean phoneConfirmed, or any other exception from the reads,
            // makes the click fall back to the change-number screen.
            e.printStackTrace();
            activity.startActivity(new Intent(activity, ChangePhoneNumberActivity.class));
            return;
        }

        y8.n_2 dialog = y8.n_2.T("", arrayList);
        dialog.u = new app.state.ChoiceState();
        dialog.R(new ChoiceTextStyle(1));
        dialog.S();
        dialog.a0 = new CallbackDispatcher(14, activity);
    }
}

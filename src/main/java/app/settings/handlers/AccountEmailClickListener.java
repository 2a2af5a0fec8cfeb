/*
 * Handles a tap on the account email row. With no stored email it opens the email-change screen;
 * otherwise it builds a dialog of email actions from the user JSON held by the activity. A
 * BatchHolder bound to the activity is set as the dialog's listener.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.ChangeEmailActivity;

import app.batch.BatchHolder;
import app.state.ChoiceState;
import app.dialog.ChoiceDialog;
import app.state.AppState;
import app.styles.ChoiceTextStyle;
import app.support.AppUtils;

import java.util.ArrayList;

public final class AccountEmailClickListener implements View.OnClickListener {
    public final AccountActivity activity;

    public AccountEmailClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppState.choiceState = new ChoiceState();
        ArrayList<String> items = new ArrayList<>();
        // Cleared first, so a missing email or a parse failure leaves the flag false rather than
        // keeping the value from an earlier tap.
        activity.emailConfirmed = false;
        try {
            String emailTxt = activity.userInfo.has("email") ? activity.userInfo.getString("email") : "";
            if (AppUtils.isBlank(emailTxt)) {
                activity.startActivity(new Intent(activity, ChangeEmailActivity.class));
                return;
            }
            // Assigns and tests in one step. A confirmed email gives change and unbind (two
            // items); an unconfirmed one gives verify, change and unbind (three). A missing key
            // throws and ends in the catch.
            if (activity.emailConfirmed = activity.userInfo.getBoolean("emailConfirmed")) {
                items.add(activity.getString(R.string.change_email));
            } else {
                items.add(activity.getString(R.string.verify_email));
                items.add(activity.getString(R.string.change_email));
            }
            items.add(activity.getString(R.string.unbind_email));
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.startActivity(new Intent(activity, ChangeEmailActivity.class));
            return;
        }
        ChoiceDialog dialog = ChoiceDialog.newInstance("", items);
        dialog.state = new ChoiceState();
        dialog.setStyle(new ChoiceTextStyle(2));
        dialog.show();
        dialog.listener = new BatchHolder(15, activity);
    }
}

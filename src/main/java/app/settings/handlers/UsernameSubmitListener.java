/*
 * Handles the submit tap on the username-change screen. After network, busy and format checks, it
 * sends a PUT with the new name as a query parameter. The activity's isBusy flag is set before
 * sending, and pageTitle holds the message that showError uses if the send fails.
 */
package app.settings.handlers;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeUsernameActivity;

import app.callback.ConfigStore;
import app.dialog.MessageDialog;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.common.UrlBuilder;
import app.style.DialogStyle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UsernameSubmitListener implements View.OnClickListener {
    public final ChangeUsernameActivity activity;

    public UsernameSubmitListener(ChangeUsernameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "onClickSubmitButton");
        if (!AppUtils.getInstance().isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        // A request already in flight turns the tap into a no-op.
        if (activity.isBusy) return;
        activity.hideKeyboardFor(activity.usernameEdit);
        String text = activity.usernameEdit.getText().toString();
        boolean error = AppUtils.isBlank(text);
        if (!error) {
            // Accepts 1 to 20 characters drawn from ASCII letters, digits and _ @ + -. For example
            // "ab_12" passes, while "ab 12" fails on the space.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9_@+-]{1,20}$");
            Matcher matcher = pattern.matcher(text);
            error = !matcher.matches();
        }
        if (error) {
            MessageDialog dialog = MessageDialog.newInstance(activity.getString(R.string.tip), activity.getString(R.string.change_username_tip2), activity.getString(R.string.ok));
            DialogStyle style = new DialogStyle();
            style.gravity = 16;
            dialog.setStyle(style);
            return;
        }
        String url = "";
        String prefix = ConfigStore.get("corehost");
        // With a blank corehost the url stays empty, and only the query string follows.
        if (!AppUtils.isBlank(prefix)) url = UrlBuilder.build(prefix, "/api2/user/username");
        // Uri.encode escapes reserved characters, so "a+b@c" is sent as a%2Bb%40c.
        url += "?name=" + Uri.encode(text);
        activity.isBusy = true;
        activity.showLoading();
        activity.pageTitle = activity.getString(R.string.unexpected_error);
        // Send request to server.
        HttpRequester requester = new HttpRequester();
        boolean sent = requester.put2(url, null, new androidx.recyclerview.widget.NavigationRequestCallback(18, activity));
        if (!sent) activity.showError(activity.pageTitle);
    }
}

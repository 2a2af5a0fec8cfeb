/*
 * Send button handler for the assistant chat. It validates the input text, then builds an ask URL
 * from the configured core host with the text as the content parameter. It marks a request as
 * pending, disables input, appends the question as a pending message, clears the input box and
 * hides the keyboard, then starts an HTTP GET whose reply goes to a callback on the activity. If
 * the request cannot be started, the pending flag is cleared and the error text is posted to the
 * UI thread as an answer.
 */
package app.feedback;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RowAdapter;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.callback.ConfigStore;
import app.clinic.model.PendingMessage;
import app.clinic.model.SessionManager;
import app.dialog.MessageDialog;
import app.support.AppUtils;
import app.support.HttpRequester;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.AIAssistantActivity;
import com.talrorex.pandaunion.service.ChatInputLayout;

import app.style.DialogStyle;

import app.common.UrlBuilder;

import java.util.ArrayList;

public final class SendButtonClickListener implements View.OnClickListener {
    public final AIAssistantActivity activity;

    public SendButtonClickListener(AIAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AIAssistantActivity assistantActivity = this.activity;
        Log.d("####", "clickedSendButton");
        String text = assistantActivity.inputLayout.inputBox.getText().toString();
        if (AppUtils.isBlank(text)) {
            return;
        }
        // Text that is empty once all whitespace is removed is cleared from the box instead of
        // being sent.
        String withoutSpaces = text != null ? text.replaceAll("\\s+", "") : null;
        if (AppUtils.isBlank(withoutSpaces)) {
            assistantActivity.inputLayout.inputBox.setText("");
            return;
        }
        // The limit is 200 characters: a 201-character message shows the tip dialog and stays in
        // the box.
        if (text.length() > 200) {
            MessageDialog messageDialog = MessageDialog.create(assistantActivity.getString(R.string.tip), assistantActivity.getString(R.string.chat_text_tip), assistantActivity.getString(R.string.ok));
            DialogStyle dialogStyle = new DialogStyle();
            dialogStyle.textSize = 16;
            messageDialog.show(dialogStyle);
            return;
        }
        SessionManager.getInstance();
        // The send stops here without a valid token or without a network connection, and only the
        // offline case tells the user.
        if (!SessionManager.hasValidToken()) {
            return;
        }
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        // A reply that is still pending blocks a second send, so only one ask runs at a time.
        if (AppUtils.isBlank(text) || assistantActivity.hasPendingRequest) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        String coreHost = ConfigStore.get("corehost");
        String askUrl;
        // With no core host configured, the URL has an empty base and contains only "?content="
        // followed by the encoded text.
        if (AppUtils.isBlank(coreHost)) {
            askUrl = "";
        } else {
            askUrl = UrlBuilder.join(coreHost, "/api/helper/ask");
        }
        sb.append(askUrl);
        sb.append("?content=");
        sb.append(Uri.encode(text));
        String requestUrl = sb.toString();
        // The pending flag is set and input is disabled before the request starts, so further taps
        // return at the pending check above.
        assistantActivity.hasPendingRequest = true;
        ChatInputLayout chatInputLayout = assistantActivity.inputLayout;
        if (chatInputLayout != null) {
            chatInputLayout.setEnable(false);
        }
        if (!AppUtils.isBlank(text)) {
            PendingMessage pendingMessage = new PendingMessage(text);
            pendingMessage.pending = true;
            ArrayList messages = assistantActivity.messages;
            messages.add(pendingMessage);
            RowAdapter adapter = assistantActivity.adapter;
            // The new message is the last entry, at index size - 1.
            adapter.a_3.d(messages.size() - 1);
            assistantActivity.inputLayout.inputBox.setText("");
            assistantActivity.hideKeyboard();
        }
        // pageTitle is set to the generic error text beforehand, so the failure path below has a
        // message to show.
        assistantActivity.pageTitle = assistantActivity.getString(R.string.unexpected_error);
        if (!new HttpRequester().get(requestUrl, new NavigationRequestCallback(8, assistantActivity))) {
            String errorMessage = assistantActivity.pageTitle;
            assistantActivity.hasPendingRequest = false;
            assistantActivity.runOnUiThread(new ShowMessageRunnable(assistantActivity, errorMessage, 1));
        }
    }
}

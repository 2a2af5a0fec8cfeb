/*
 * Sends the reply typed into CaseReplyActivity's input box once a series of checks passes, in this
 * order: the text is non-empty, is not only whitespace and has at most 2000 characters; the
 * session token is valid; the network is available; there is a case id; and no upload is in
 * progress. It then builds a JSON body, locks the input buttons, shows loading and posts the body
 * with a ReplyCallback of kind 2. The activity's uploading flag is what stops a second tap from
 * sending again.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import app.callback.ConfigStore;
import app.dialog.MessageDialog;
import app.clinic.model.SessionManager;
import app.style.DialogStyle;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.common.UrlBuilder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link View.OnClickListener} for the "send reply" button.
 */
public final class SendReplyClickListener implements View.OnClickListener {

    public final CaseReplyActivity activity;

    public SendReplyClickListener(CaseReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CaseReplyActivity activity = this.activity;
        Log.d("####", "clickedSendButton");
        String str = activity.inputLayout.inputBox.getText().toString();
        if (AppUtils.isEmpty(str))
            return;
        // Whitespace-only text such as " \n" is cleared from the box and not sent.
        if (AppUtils.isEmpty(str != null ? str.replaceAll("\\s+", "") : null)) {
            activity.inputLayout.inputBox.setText("");
            return;
        }
        // Text of 2001 characters or more opens a tip dialog with style type 16 and stays in the
        // box for editing.
        if (str.length() > 2000) {
            MessageDialog dialog = MessageDialog.newInstance(activity.getString(R.string.tip),
                    activity.getString(R.string.reply_text_tip),
                    activity.getString(R.string.ok));
            DialogStyle style = new DialogStyle();
            style.type = 16;
            dialog.show(style);
            return;
        }
        SessionManager sessionManager = SessionManager.getInstance();
        if (!sessionManager.hasValidToken()) {
            return;
        }
        AppUtils.checkNetwork();
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showNetworkError();
            return;
        }
        if (AppUtils.isEmpty(activity.caseId))
            return;

        if (activity.uploading) {
            return;
        }

        String host = ConfigStore.get("dsdhost");
        String url;
        if (!AppUtils.isEmpty(host))
            url = UrlBuilder.join(host, "/ios/casereply");
        else
            url = "";

        JSONObject paramsJSON = new JSONObject();

        try {
            // replyBody carries the text exactly as typed, without trimming, and imageUrl is
            // always sent empty.
            paramsJSON.put("caseId", activity.caseId);
            paramsJSON.put("replyBody", str);
            paramsJSON.put("imageUrl", "");
            paramsJSON.put("receiverId", AppUtils.getReceiverId(activity.caseData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS", paramsJSON.toString());

        // uploading is set before the request starts, so the check above turns away further taps
        // while it is in flight.
        activity.uploading = true;
        activity.inputLayout.sendButton.setEnabled(false);
        activity.inputLayout.addButton.setEnabled(false);
        activity.showLoading();

        activity.pageTitle = activity.getString(R.string.unexpected_error);

        HttpRequester requester = new HttpRequester();
        // When post2 returns false, the activity's resetUploadState is called at once instead of
        // waiting for the ReplyCallback.
        if(!requester.post2(url, paramsJSON, new ReplyCallback(activity,2))) {
            activity.resetUploadState();
        }
    }
}

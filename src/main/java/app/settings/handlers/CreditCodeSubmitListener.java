/*
 * Click handler for the credit-code submit button: it validates the typed code and, if the code
 * passes, sends it to the server with a PUT. The checks run in this order: network, loaded
 * organization data with no request in flight, a non-blank code, a code different from the
 * session's cached value, and an 18-character letters-and-digits format. Each failing check after
 * the first two shows a tip dialog and stops. A passing code marks the activity busy, shows
 * loading, and hands the reply to a NavigationRequestCallback in mode 12. If sending fails, a
 * CreditCodeResultRunnable in mode 1 reports the error on the UI thread.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.NavigationRequestCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;

import app.callback.ConfigStore;
import app.clinic.model.SessionManager;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.common.UrlBuilder;
import app.state.AppState;
import app.loading.LoadingState;
import app.dialog.MessageDialog;
import app.style.DialogStyle;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreditCodeSubmitListener implements View.OnClickListener {
    public final ChangeOrgCreditCodeActivity activity;

    public CreditCodeSubmitListener(ChangeOrgCreditCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeOrgCreditCodeActivity ga = this.activity;
        Log.d("####", "onClickSubmitButton");
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
        } else if (ga.orgData != null && !ga.isBusy) {
            // The keyboard is hidden before any dialog appears, so the tip dialogs are not covered
            // by it.
            ga.hideKeyboardFor(ga.creditCodeEdit);
            String code = String.valueOf(ga.creditCodeEdit.getText());
            MessageDialog messageDialog;
            DialogStyle pageStyle;
            if (AppUtils.isBlank(code)) {
                AppState.globalStyle = new LoadingState();

                messageDialog = MessageDialog.showMessage(ga.getString(R.string.tip),
                        ga.getString(R.string.change_credit_code_tip), ga.getString(R.string.ok));
                pageStyle = new DialogStyle();

                pageStyle.textSize = 16;
                messageDialog.applyMessageStyle(pageStyle);
                return;
            }
            SessionManager session = SessionManager.getInstance();
            // A code equal to the session's non-blank cachedRegion is rejected as unchanged. When
            // the cached value is blank, this check is skipped.
            if (!AppUtils.isBlank(session.cachedRegion) && code.equals(session.cachedRegion)) {
                AppState.globalStyle = new LoadingState();

                messageDialog = MessageDialog.showMessage(ga.getString(R.string.tip),
                        ga.getString(R.string.change_credit_code_tip3), ga.getString(R.string.ok));
                pageStyle = new DialogStyle();

                pageStyle.textSize = 16;
                messageDialog.applyMessageStyle(pageStyle);
                return;
            }
            boolean isMatched = false;
            if (!AppUtils.isBlank(code)) {
                // The code must be exactly 18 ASCII letters or digits. For example,
                // 91350100M000100Y43 passes, while a 17-character code or one containing a hyphen
                // or space fails and shows the third tip.
                if (Pattern.compile("^[a-zA-Z0-9]{18}$").matcher(code).matches()) {
                    isMatched = true;
                }
            }
            if (isMatched) {
                String selfhost = ConfigStore.getConfigValue("selfhost");
                String url = "";
                if (!AppUtils.isBlank(selfhost)) {
                    // If selfhost is not configured, the URL stays empty and the request is still
                    // attempted with it.
                    url = UrlBuilder.concat(selfhost, "/api2/cust/credit");
                }
                JSONObject caseData = new JSONObject();
                try {
                    // If orgData has no id, getString throws before any field is put, and the
                    // request body stays an empty object. A blank id is sent as an empty string.
                    String custId = ga.orgData.getString("id");
                    if (AppUtils.isBlank(custId)) {
                        custId = "";
                    }
                    JSONArray attachments = new JSONArray();
                    caseData.put("id", custId);
                    caseData.put("creditCode", code);
                    caseData.put("attachments", attachments);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject params = caseData;
                Log.d("#### Request-PARAMS", params.toString());
                ga.isBusy = true;
                ga.showLoading();
                // pageTitle is preset to the generic error text so that the failure branch below
                // has a message to show.
                ga.pageTitle = ga.getString(R.string.unexpected_error);
                HttpRequester httpRequester = new HttpRequester();
                // put2 returning false means the request was not sent. The busy flag is cleared so
                // the user can submit again, and the mode-1 runnable hides loading and shows the
                // error on the UI thread.
                if (!httpRequester.put2(url, params, new NavigationRequestCallback(12, ga))) {
                    String errMsg = ga.pageTitle;
                    ga.isBusy = false;
                    ga.runOnUiThread(new CreditCodeResultRunnable(ga, errMsg, 1));
                }
                return;
            }

            AppState.globalStyle = new LoadingState();

            messageDialog = MessageDialog.showMessage(ga.getString(R.string.tip),
                    ga.getString(R.string.change_credit_code_tip2), ga.getString(R.string.ok));
            pageStyle = new DialogStyle();

            pageStyle.textSize = 16;
            messageDialog.applyMessageStyle(pageStyle);
        }

    }
}

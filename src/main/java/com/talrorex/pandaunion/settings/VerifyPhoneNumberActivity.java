/*
 * Phone verification screen. The read-only field shows SessionManager's caseFilterType value, a
 * countdown button requests a code, and the submit button hands off to VerifyPhoneClickListener.
 * onClickCaptchaButton checks the network, then the isBusy flag, then the phone number format. If
 * all pass, it sets isBusy, shows a loader and issues a GET to the phone-confirm URL, with
 * CaptchaResponseListener taking the reply. If the request cannot be sent, showError clears isBusy
 * and posts a FailureRunnable carrying the message to the UI thread. onDestroy cancels the
 * countdown button's timer.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTextWatcher;

import app.caselist.listeners.ActivityClickHandler;
import app.caselist.listeners.ClickDispatcher2;
import app.clinic.model.SessionManager;
import app.settings.handlers.CaptchaResponseListener;
import app.settings.handlers.FailureRunnable;
import app.settings.handlers.VerifyPhoneClickListener;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.dialog.MessageDialog;
import app.style.DialogStyle;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.CountDownButton;
import com.talrorex.pandaunion.main.BaseActivity;

public class VerifyPhoneNumberActivity extends BaseActivity {
    public static final int UNUSED_FLAG = 0;

    public EditText usernameEdit = null;
    public EditText verificationCodeEdit = null;
    public CountDownButton captchaButton = null;

    /**
     * Clears isBusy first so a later tap can retry, then passes the message to a FailureRunnable
     * with code 4 on the UI thread.
     */
    public final void showError(final String error) {
        isBusy = false;
        runOnUiThread(new FailureRunnable(this, 4, error));
    }

    public void onClickCaptchaButton(View view) {
        Log.d("####", "onClickCaptchaButton");

        AppUtils.getInstance();
        // The network check comes before the busy check, so an offline tap always shows the toast.
        if (AppUtils.isNetworkConnected() == false) {
            AppUtils.showNoInternetToast();
            return;
        }

        if (isBusy) {
            return;
        }

        // The keyboard is hidden before validating, so it does not cover the dialog shown for a
        // bad number.
        hideKeyboardFor(usernameEdit);

        // The number is validated as displayed in the field; an invalid one shows a tip dialog and
        // sends nothing.
        if (AppUtils.isValidPhoneNumber(usernameEdit.getText().toString()) == false) {
            MessageDialog dlg = MessageDialog.newInstance(
                getString(R.string.tip),
                getString(R.string.change_phone_number_tip),
                getString(R.string.ok)
            );

            DialogStyle dlgStyle = new DialogStyle();
            dlgStyle.gravity = 16;
            dlg.show(dlgStyle);

            return;
        }

        ApiUrls.getInstance();
        final String url = ApiUrls.getPhoneConfirmUrl();
        HttpRequester httpRequester;
        boolean success = false;

        // isBusy is set before the request so repeated taps return at the check above until it is
        // cleared.
        isBusy = true;
        showLoading();
        // Set "pageTitle" in case of connection failure
        pageTitle = getString(R.string.unexpected_error);
        // Make connection and handle the returned data
        httpRequester = new HttpRequester();
        // get reports whether the request was sent; the reply goes to a CaptchaResponseListener
        // built with this activity and code 1.
        success = httpRequester.get(url, new CaptchaResponseListener(this, 1));
        // Failed on sending request
        if (success == false) {
            showError(pageTitle);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 17));

            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.verify_phone_number));
        }

        // The button's clicks go to a ClickDispatcher2 with code 20, and its timer must be stopped
        // in onDestroy.
        captchaButton = (CountDownButton)findViewById(R.id.btn_captcha);
        if (captchaButton != null) {
            captchaButton.setOnClickListener(new ClickDispatcher2(20, this));
        }

        Button submitButton = (Button)findViewById(R.id.btn_submit);
        if (submitButton != null) {
            submitButton.setOnClickListener(new VerifyPhoneClickListener(this));
        }

        TextView tipView = (TextView)findViewById(R.id.tip);

        usernameEdit = (EditText)findViewById(R.id.username_edit);
        if (usernameEdit != null) {
            usernameEdit.setEnabled(false);            // make it read-only
            usernameEdit.setText(SessionManager.getInstance().caseFilterType);
            // Added after setText, so the watcher with code 14 does not see the initial value.
            usernameEdit.addTextChangedListener(new ScreenTextWatcher(14, this));
        }

        // Looked up without a null check, unlike the buttons and the phone field.
        verificationCodeEdit = (EditText)findViewById(R.id.verification_code);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops further countdown ticks once the screen is gone; clearing the
        // field drops the reference to the button.
        if (captchaButton != null) {
            captchaButton.cancelTimer();
            captchaButton = null;
        }
    }
}

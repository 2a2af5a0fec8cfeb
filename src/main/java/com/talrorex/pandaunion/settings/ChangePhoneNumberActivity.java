/*
 * Screen for changing the user's phone number using a verification code. The captcha button, a
 * CountDownButton, has a click dispatcher, and onClickCaptchaButton checks the network, the isBusy
 * flag and the number's format before requesting a code from the phone-change URL. isBusy guards
 * against overlapping requests, and showMessage clears it and posts the message on the UI thread.
 * onDestroy stops the button's timer.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.UiThreadTask;
import androidx.appcompat.widget.ScreenTextWatcher;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.CountDownButton;
import com.talrorex.pandaunion.main.BaseActivity;

import app.style.DialogStyle;

import app.caselist.listeners.ClickDispatcher2;
import app.caselist.listeners.ActivityClickHandler;

import app.clinic.model.SessionManager;

import app.settings.handlers.ChangePhoneCallback;
import app.settings.handlers.PhoneSubmitClickListener;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.ApiUrls;

import app.dialog.MessageDialog;

public class ChangePhoneNumberActivity extends BaseActivity
{
    public final static int NO_VALUE = 0;

    public EditText usernameEdit = null;
    public EditText verificationCodeEdit = null;
    public com.talrorex.pandaunion.common.CountDownButton captchaButton = null;


    /**
     * Clears isBusy, then posts UiThreadTask with code 29 via runOnUiThread, so a background
     * callback can call it and the next request is allowed.
     */
    public final void showMessage(final String message)
    {
        isBusy = false;
        runOnUiThread(new UiThreadTask(this, 29, message));
    }


    public void onClickCaptchaButton(View v)
    {
        Log.d("####", "onClickCaptchaButton");


        // Without a network it shows a toast and returns before isBusy is checked or set.
        if (!AppUtils.getInstance().isNetworkConnected())
        {
            AppUtils.showNoInternetToast();
            return;
        }

        // A request already in flight makes further taps do nothing until showMessage or other
        // code clears isBusy.
        if (isBusy)
            return;


        hideKeyboardFor(usernameEdit);


        String newTel = usernameEdit.getText().toString();
        // An invalid number shows a tip dialog and sends nothing.
        if (!AppUtils.isValidPhoneNumber(newTel))
        {
            MessageDialog dialogView = MessageDialog.show(getString(R.string.tip), getString(R.string.change_phone_number_tip), getString(R.string.ok));
            DialogStyle style = new DialogStyle();
            style.textSize = 16;
            dialogView.setStyle(style);
            return;
        }


        String url = ApiUrls.getInstance().getPhoneChangeUrl();
        // The number is appended as-is, so the phone-change URL plus "?number=5551234" is what
        // gets requested for input 5551234.
        String param = "?number=" + newTel;
        url += param;

        // isBusy and the loading indicator are set before the request; pageTitle gets the generic
        // error text so it can be shown if the request cannot start.
        isBusy = true;
        showLoading();
        pageTitle = getString(R.string.unexpected_error);
        // ChangePhoneCallback with code 1 handles the response; a false return means no request
        // was sent, and showMessage then clears isBusy.
        boolean requested = new HttpRequester().get(url, new ChangePhoneCallback(this, 1));
        if (!requested)
        {
            showMessage(pageTitle);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);

        //region Navigation Bar
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null)
        {
            navigationBar.setup(new ActivityClickHandler(this, 7));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.change_phone_number));
        }
        //endregion

        captchaButton = findViewById(R.id.btn_captcha);
        if (captchaButton != null)
        {
            // ClickDispatcher2 with code 18 handles taps on the captcha button.
            captchaButton.setOnClickListener(new ClickDispatcher2(18, this));
        }

        Button submitButton = findViewById(R.id.btn_submit);
        if (submitButton != null)
        {
            submitButton.setOnClickListener(new PhoneSubmitClickListener(this));
        }

        TextView tipLabel = findViewById(R.id.tip);


        usernameEdit = findViewById(R.id.username_edit);
        if (usernameEdit != null)
        {
            SessionManager sessionManager = SessionManager.getInstance();
            // The number field opens with SessionManager.caseFilterType, and the watcher is added
            // afterwards, so the prefill does not pass through it.
            usernameEdit.setText(sessionManager.caseFilterType);

            usernameEdit.addTextChangedListener(new ScreenTextWatcher(9, this));
        }

        verificationCodeEdit = findViewById(R.id.verification_code);
    }


    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Cancelling the timer stops the countdown from running after the screen is gone; clearing
        // the field drops the reference to the button.
        if (captchaButton != null)
        {
            captchaButton.cancelTimer();
            captchaButton = null;
        }
    }
}

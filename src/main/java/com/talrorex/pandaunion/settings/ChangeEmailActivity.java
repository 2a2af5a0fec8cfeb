/*
 * Shows a screen for changing the account email, with a navigation bar, a submit button whose
 * listener receives this activity, a tip line and a prefilled username field watched for edits. By
 * default the tip shows a generic message. When SessionManager holds a non-blank confirm email,
 * the tip is rebuilt around that address and tinted orange together with its icon.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTextWatcher;
import androidx.recyclerview.widget.NavigationRequestCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import app.clinic.model.SessionManager;

import app.settings.handlers.ChangeEmailClickListener;

import app.support.AppColors;
import app.support.AppUtils;

public class ChangeEmailActivity extends BaseActivity {
    /**
     * Prefilled in onCreate from SessionManager.caseFilterStatus. A ScreenTextWatcher with code 7
     * is attached to it and sees each edit.
     */
    public EditText usernameEdit = null;
    public TextView tipText = null;
    public ImageView tipIcon = null;
    
    public final static int defaultCode = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_change_email);
        
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if(navigationBar != null ){
            navigationBar.setup(new NavigationRequestCallback(29, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            String changeEmailText = getString(R.string.change_email);
            navigationBar.setTitle(changeEmailText);
        }
        
        Button submitButton = (Button)findViewById(R.id.btn_submit);
        if (submitButton != null) {
            View.OnClickListener submitClickListener = new ChangeEmailClickListener(this);
            submitButton.setOnClickListener(submitClickListener);
        }
        
        // The layout must contain tip_icon and tip, because both are used below without null
        // checks.
        tipIcon = (ImageView) findViewById(R.id.tip_icon);
        tipText = (TextView) findViewById(R.id.tip);
        tipText.setText(getString(R.string.change_email_tip5));
        String email = SessionManager.getInstance().getConfirmEmail();
        if (AppUtils.isBlank(email) == false) {
            String tip = getString(R.string.change_email_tip3) + email + getString(R.string.change_email_tip4);
            tipText.setText(tip);
            int orangeColor = AppColors.iosOrange;
            tipText.setTextColor(orangeColor);
            tipIcon.setColorFilter(orangeColor);
        }
        
        usernameEdit = (EditText) findViewById(R.id.username_edit);
        if(usernameEdit != null){
            String username = SessionManager.getInstance().caseFilterStatus;
            usernameEdit.setText(username);
            TextWatcher usernameWatcher = new ScreenTextWatcher(7, this);
            usernameEdit.addTextChangedListener(usernameWatcher);
        }
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}

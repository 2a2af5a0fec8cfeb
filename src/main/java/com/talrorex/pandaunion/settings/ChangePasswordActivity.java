/*
 * Screen for changing the user's password, with three password fields that each get a touch
 * listener for toggling visibility. onCreate loads the open and closed eye icons first, so the
 * listeners, which receive this activity and the field index 0, 1 or 2, find them and the matching
 * visibility flags ready. Submission goes through PasswordSubmitListener, and showMessage is the
 * way back to the UI once a request finishes.
 */
package com.talrorex.pandaunion.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.UiThreadTask;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import app.caselist.listeners.ActivityClickHandler;

import app.settings.handlers.PasswordSubmitListener;
import app.settings.handlers.PasswordVisibilityTouchListener;

import app.support.AppColors;

import compat.DrawableLoader;

public class ChangePasswordActivity extends BaseActivity
{
    public static final int NO_VALUE = 0;

    public EditText oldPasswordEdit = null;
    public EditText newPasswordEdit = null;
    public EditText confirmPasswordEdit = null;
    /**
     * The three flags start false and pair with the fields by the index given to each
     * PasswordVisibilityTouchListener: 0 old, 1 new, 2 confirm.
     */
    public boolean oldPasswordVisible = false;
    public boolean newPasswordVisible = false;
    public boolean confirmPasswordVisible = false;
    public Drawable closeEyeIcon = null;
    public Drawable openEyeIcon = null;

    /**
     * Clears isBusy so another submit can run, then posts UiThreadTask with code 28 and the
     * message through runOnUiThread, so it can be called from a background callback.
     */
    public final void showMessage(final String message)
    {
        isBusy = false;
        runOnUiThread(new UiThreadTask(this, 28, message));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);


        // Loaded before the touch listeners are attached below, so the icons are ready by the
        // first touch.
        closeEyeIcon = DrawableLoader.getDrawable(this, R.drawable.close_eye);
        openEyeIcon = DrawableLoader.getDrawable(this, R.drawable.open_eye);

        //region Navigation Bar
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null)
        {
            navigationBar.setup(new ActivityClickHandler(this, 6));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.change_password));
        }
        //endregion


        Button submitButton = findViewById(R.id.btn_submit);
        if (submitButton != null)
        {
            submitButton.setOnClickListener(new PasswordSubmitListener(this));
        }

        TextView tipLabel = findViewById(R.id.tip);


        // These three fields are not null-checked, so the layout must define all three ids.
        oldPasswordEdit = findViewById(R.id.old_password_edit);
        oldPasswordEdit.setOnTouchListener(new PasswordVisibilityTouchListener(this, 0));

        newPasswordEdit = findViewById(R.id.new_password_edit);
        newPasswordEdit.setOnTouchListener(new PasswordVisibilityTouchListener(this, 1));

        confirmPasswordEdit = findViewById(R.id.confirm_password_edit);
        confirmPasswordEdit.setOnTouchListener(new PasswordVisibilityTouchListener(this, 2));
    }


    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
}

/*
 * Runs an email registration screen. onCreate loads the password-field icons, sets up the
 * navigation bar, the password field listeners, the agreement checkbox, the policy links and the
 * register button. onClickRegisterButton checks, in order, the network, the busy flag, that the
 * checkbox exists and is ticked, that the fields are not blank, the email format and the password
 * rules. The first failed check shows a dialog or toast and stops. When all pass, it sets isBusy,
 * shows loading and posts a JSON body to the register URL plus "/email"; if the post is not sent,
 * showError clears isBusy.
 */
package com.talrorex.pandaunion.login;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.ScreenTextWatcher;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.dialog.DialogWindow;
import app.dialog.MessageDialog;
import app.login.ui.RegisterPrivacyPolicySpan;
import app.login.ui.RegisterResponseCallback;
import app.login.ui.RegisterResultRunnable;
import app.login.ui.RegisterUserAgreementSpan;
import app.login.ui.SwitchCheckedChangeListener;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import app.style.DialogStyle;

import app.caselist.listeners.ClickDispatcher2;

import org.json.JSONException;
import org.json.JSONObject;

import app.state.AppState;

import compat.DrawableLoader;

public class RegisterActivity extends BaseActivity {

  public static final int DEFAULT_VALUE = 0;
  public EditText usernameEdit;
  public EditText passwordEdit;
  public TextView passwordTip;
  public CheckBox agreementCheckBox = null;
  public DialogWindow dialogWindow = null;

  // lets the visibility of password toggled
  public boolean passwordVisible = false;
  // left icon on password_edit
  public Drawable lockIcon = null;
  // right icon on password_edit
  public Drawable openEyeIcon = null;
  /**
   * The three icons are loaded once in onCreate and kept in fields for reuse.
   */
  public Drawable closeEyeIcon = null;

  public String errorMessage;

  /**
   * Clears isBusy so the register button works again, then posts the result message to the UI
   * thread.
   */
  public final void showError(String error) {
    isBusy = false;
    runOnUiThread(new RegisterResultRunnable(this, error, 1));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_register);
    // Each opening of this screen replaces the shared loading state in AppState.
    AppState.loadingState = new LoadingState();

    lockIcon = DrawableLoader.getDrawable(this, R.drawable.lock2);
    closeEyeIcon = DrawableLoader.getDrawable(this, R.drawable.close_eye);
    openEyeIcon = DrawableLoader.getDrawable(this, R.drawable.open_eye);

    // config custom page title
    NavigationBar navigationBar = (NavigationBar)findViewById(R.id.navigation_bar);
    navigationBar.setup(new NavigationRequestCallback(17, this));
    navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
    navigationBar.setBackgroundColor(Color.TRANSPARENT);

    r();

    usernameEdit = findViewById(R.id.username_edit);
    passwordEdit = findViewById(R.id.password_edit);
    // Both password listeners receive this activity, so they can read the fields and icons above.
    passwordEdit.setOnTouchListener(new ScreenTouchHandler(8,this));
    passwordEdit.addTextChangedListener(new ScreenTextWatcher(3,this));

    passwordTip = findViewById(R.id.password_tip);

    agreementCheckBox = (CheckBox) findViewById(R.id.checkBox);
    // The box starts unticked; checked uses brandColor and unchecked uses iosGrayLight, the first
    // matching state set being chosen.
    if (agreementCheckBox != null) {
      agreementCheckBox.setChecked(false);
      int[] colors = new int[]{AppColors.brandColor, AppColors.iosGrayLight};
      int[][] states = new int[2][];
      states[0] = new int[]{android.R.attr.state_checked};
      states[1] = new int[]{-android.R.attr.state_checked};

      ColorStateList colorStateList = new ColorStateList(states, colors);
      agreementCheckBox.setButtonTintList(colorStateList);

      //Listen to check state changed events
      agreementCheckBox.setOnCheckedChangeListener(new SwitchCheckedChangeListener(2, this));
    }

    TextView policies = (TextView) findViewById(R.id.policies);
    String agreementContent = getString(R.string.user_agreement2);  // 用户协议
    String neededReadContent = getString(R.string.privacy_policy2); // 隐私政策
    String recruitPrivacyPolicyAnd = getString(R.string.and); // 和
    // The first span covers the agreement text from 0; the second ends at the text end and starts
    // where the policy text begins.
    String text = agreementContent + " " + recruitPrivacyPolicyAnd + " " + neededReadContent;
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(new RegisterUserAgreementSpan(this), 0, agreementContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new RegisterPrivacyPolicySpan(this),text.length() - neededReadContent.length(),text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    policies.setText(spannableString);
    policies.setMovementMethod(LinkMovementMethod.getInstance());
    policies.setHighlightColor(Color.TRANSPARENT);

    Button registerBtn = findViewById(R.id.btn_register);
    registerBtn.setOnClickListener(new ClickDispatcher2(11,this));
  }

  public void onClickRegisterButton(View view) {
    Log.d("####", "onClickRegisterButton");
    AppUtils.refreshNetworkState();
    if (!AppUtils.isNetworkConnected()) {
      AppUtils.showNoInternetToast();
      return;
    }

    // The busy check comes before the agreement dialog, so a pending request makes extra taps do
    // nothing.
    if (isBusy) { return; }

    // registration needs the agreement check box
    if (agreementCheckBox == null) { return; }

    if (!agreementCheckBox.isChecked()) {
      MessageDialog modeDialog = MessageDialog.create(
          getString(R.string.tip),
          getString(R.string.register_tip2),
          getString(R.string.ok));
      DialogStyle dialogStyle = new DialogStyle();
      dialogStyle.gravity = Gravity.CENTER_VERTICAL;
      modeDialog.show(dialogStyle);
      return;
    }

    hideKeyboardFor(usernameEdit);
    hideKeyboardFor(passwordEdit);
    // The email is trimmed before the checks; the password is not trimmed.
    String email = usernameEdit.getText().toString().trim();
    String password = passwordEdit.getText().toString();
    // The blank check runs before the format checks, so an empty field gets the enter-all-fields
    // message rather than a format message.
    if (AppUtils.isBlank(email) || AppUtils.isBlank(password)) {
      MessageDialog modeDialog = MessageDialog.create(
          getString(R.string.tip),
          getString(R.string.enter_tip),
          getString(R.string.ok));
      DialogStyle dialogStyle = new DialogStyle();
      dialogStyle.gravity = Gravity.CENTER_VERTICAL;
      modeDialog.show(dialogStyle);
      return;
    }
    if (!AppUtils.isEmail(email)) {
      MessageDialog modeDialog = MessageDialog.create(
          getString(R.string.tip),
          getString(R.string.enter_tip2),
          getString(R.string.ok));
      DialogStyle dialogStyle = new DialogStyle();
      dialogStyle.gravity = Gravity.CENTER_VERTICAL;
      modeDialog.show(dialogStyle);
      return;
    }
    if (!AppUtils.isValidPassword(password)) {
      MessageDialog modeDialog = MessageDialog.create(
          getString(R.string.tip),
          getString(R.string.password_requirement),
          getString(R.string.ok));
      DialogStyle dialogStyle = new DialogStyle();
      dialogStyle.gravity = Gravity.CENTER_VERTICAL;
      modeDialog.show(dialogStyle);
      return;
    }

    // create user : callback
    String url = ApiUrls.getInstance().getRegisterUrl() + "/email";
    JSONObject params = new JSONObject();
    try {
      params.put("email", email);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Log.d("#### Request-PARAMS", params.toString());

    // isBusy and loading are set before the request is sent; if post2 returns false, showError
    // clears isBusy.
    isBusy = true;
    showLoading();
    errorMessage = getString(R.string.unexpected_error);

    boolean requested = HttpRequester.getInstance().post2(url, params, new RegisterResponseCallback(this, 1));
    if (!requested) {
      showError(errorMessage);
    }
  }

  @Override
  public final boolean onOptionsItemSelected (MenuItem item) {
    int itemId = item.getItemId();
    switch (itemId) {
      case  android.R.id.home: {
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }
}

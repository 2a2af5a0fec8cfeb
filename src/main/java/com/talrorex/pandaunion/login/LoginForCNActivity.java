/*
 * Runs a login screen with two pages: an email-and-password page and a phone-and-verification-code
 * page, shown in a ViewPager2 under a TabLayout, alongside a segmented control. onCreate builds
 * the pages, the agreement checkbox and the policy links. onClickLoginButton then reads the page
 * chosen by selectedIndex, checks its fields and calls LoginManager.login. A request that is sent
 * sets isBusy and shows loading; a request that is not sent goes to showError, which clears isBusy
 * again. gotoMainActivity posts a refresh event, brings MainActivity forward and closes this
 * screen.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.UiThreadTask;
import androidx.recyclerview.widget.NavigationRequestCallback;
import androidx.viewpager2.widget.ViewPager2;

import app.clinic.model.TextValue;
import app.dialog.MessageDialog;
import app.login.ui.LoginByEmailFragment;
import app.login.ui.LoginByPhoneFragment;
import app.login.ui.PrivacyPolicySpan2;
import app.login.ui.RegisterLinkClickListener;
import app.login.ui.SegmentedSelectionListener;
import app.login.ui.SwitchCheckedChangeListener;
import app.login.ui.TabSelectedListener;
import app.login.ui.UserAgreementSpan2;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.LoginManager;
import app.ui.delegate.PhotoPickCallback;

import app.loading.LoadingState;

import fragment.FragmentHost;

import com.lorrera.segmented_control.SegmentedControlGroup;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;

import org.greenrobot.eventbus.EventBus;

import app.style.DialogStyle;

import app.caselist.listeners.ClickDispatcher2;
import app.caselist.listeners.TabPagerAdapter;

import app.batch.BatchHolder;

import mlkit.vision.CallbackDispatcher;

import pager.PageChangeCallback;

import app.state.AppState;

public class LoginForCNActivity extends BaseActivity {

  public static final int DEFAULT_VALUE = 0;

  public CheckBox agreementCheckBox = null;
  /**
   * Set to the trimmed email or phone number just before each login request, so it stays empty
   * until the first request is made.
   */
  public String lastUsername = "";
  public TabLayout tabLayout;
  public SegmentedControlGroup segmentedControl = null;
  public ViewPager2 viewPager = null;
  /**
   * Page index read by onClickLoginButton: 0 reads the email/password fragment and 1 the
   * phone/code fragment, matching the order they are added to pagerAdapter; any other value makes
   * the switch do nothing.
   */
  public int selectedIndex = 0;
  public TabPagerAdapter pagerAdapter;

  /**
   * Reset to the generic unexpected-error text before each login request, so showError has a
   * message when login returns false.
   */
  public String errorMessage;

  /**
   * The event is posted before MainActivity starts so subscribers hear it first, and finish()
   * takes this screen off the back stack so Back does not return to login.
   */
  public final void gotoMainActivity() {
    EventBus.getDefault().post(new TextValue("REFRESH_MAIN_ACTIVITY"));

    Intent i = new Intent(this, MainActivity.class);
    //Intent.FLAG_ACTIVITY_CLEAR_TOP 如果activity在栈中已经存在，则在栈中将该Activity上面的其他Activity清除
    //Intent.FLAG_ACTIVITY_SINGLE_TOP参数可以保证再次进入的Activity始终是原来那一个而不会重新创建一个新的
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Tells MainActivity that this launch came from the login screen.
    i.putExtra("from_source_key", "login_activity");
    startActivity(i);

    finish();
  }

  /**
   * showUrl is a boxed Boolean, so a null can be passed through as the extra.
   */
  public final void openWebView(String title, String url, Boolean showUrl) {
    Intent intent = new Intent(this, WebViewActivity.class);
    intent.putExtra("ip_title", title);
    intent.putExtra("ip_url", url);
    intent.putExtra("ip_show_url", showUrl);
    intent.putExtra("ip_show_url", showUrl);
    startActivity(intent);
  }


  /**
   * isBusy is cleared first so the login button works again, and runOnUiThread lets this be called
   * from any thread while the message is still handled on the UI thread.
   */
  public final void showError(String error) {
    isBusy = false;
    runOnUiThread(new UiThreadTask(this, 15, error));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login_for_cn);
    // Each opening of this screen replaces the shared loading state in AppState with a new one.
    AppState.loadingState = new LoadingState();

    // config custom page title
    navigationBar = findViewById(R.id.navigation_bar);
    // The navigation bar is optional in the layout, so its setup is skipped when it is absent.
    if  (navigationBar != null) {
      navigationBar.setup(new NavigationRequestCallback(16, this));
      navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
      navigationBar.setBackgroundColor(Color.TRANSPARENT);
      navigationBar.hideView(R.id.right_button);
    }

    segmentedControl = findViewById(R.id.segmented_control);
    // The first segment shown is the one given by selectedIndex, which is 0 at creation; this is
    // set before the change callback is registered.
    segmentedControl.queueSelection(selectedIndex,false);
    segmentedControl.setOnSelectedOptionChangeCallback(new SegmentedSelectionListener(this, 0));

    tabLayout = findViewById(R.id.tabLayout);
    tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, 0));
    viewPager = findViewById(R.id.viewPager);
    viewPager.registerOnPageChangeCallback(new PageChangeCallback(3,this));

    // The order of addFragment calls fixes the page indices: 0 is password login and 1 is
    // verification-code login, which the switch in onClickLoginButton relies on.
    pagerAdapter = new TabPagerAdapter(this, 1);
    LoginByEmailFragment loginByEmailFragment =  new LoginByEmailFragment();
    // Each fragment gets a back-reference to this activity.
    loginByEmailFragment.activity = this;
    pagerAdapter.addFragment(loginByEmailFragment, getString(R.string.via_password));
    LoginByPhoneFragment loginByPhoneFragment =  new LoginByPhoneFragment();
    loginByPhoneFragment.activity = this;
    pagerAdapter.addFragment(loginByPhoneFragment, getString(R.string.via_verification_code));
    viewPager.setAdapter(pagerAdapter);

    // attach() must come after setAdapter, because TabLayoutMediator throws when the ViewPager2
    // has no adapter yet.
    new TabLayoutMediator(tabLayout,viewPager, new PhotoPickCallback(7,this)).attach();


    Button loginBtn = findViewById(R.id.btn_login);
    loginBtn.setOnClickListener(new ClickDispatcher2(10,this));
    TextView registerTextView = (TextView) findViewById(R.id.register_tv);
    registerTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    registerTextView.setOnClickListener(new RegisterLinkClickListener(this));
    agreementCheckBox = findViewById(R.id.checkBox);
    if (agreementCheckBox != null) {
      // The box starts unticked, so the user must agree each time the screen opens.
      agreementCheckBox.setChecked(false);
      int[] colors = new int[]{AppColors.brandColor, AppColors.iosGrayLight};
      // ColorStateList uses the first state set that matches: checked gives brandColor and
      // unchecked gives iosGrayLight.
      int[][] states = new int[2][];
      states[0] = new int[]{android.R.attr.state_checked};
      states[1] = new int[]{-android.R.attr.state_checked};

      ColorStateList colorStateList = new ColorStateList(states, colors);
      agreementCheckBox.setButtonTintList(colorStateList);

      //Listen to check state changed events
      agreementCheckBox.setOnCheckedChangeListener(new SwitchCheckedChangeListener(1, this));
    }

    TextView policies = (TextView) findViewById(R.id.policies);
    String agreementContent = getString(R.string.user_agreement2);  // 用户协议
    String neededReadContent = getString(R.string.privacy_policy2); // 隐私政策
    String recruitPrivacyPolicyAnd = getString(R.string.and); // 和
    // Span offsets come from this concatenation. For example, with an agreement of 4 chars, "and"
    // of 1 and a policy of 4, the text is 11 chars long, so the spans cover 0–4 and 7–11.
    String text = agreementContent + " " + recruitPrivacyPolicyAnd + " " + neededReadContent;
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(new UserAgreementSpan2(this), 0, agreementContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new PrivacyPolicySpan2(this),text.length() - neededReadContent.length(),text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    policies.setText(spannableString);
    // LinkMovementMethod is what makes the clickable spans respond to taps, and the transparent
    // highlight hides the tap flash.
    policies.setMovementMethod(LinkMovementMethod.getInstance());
    policies.setHighlightColor(Color.TRANSPARENT);
  }

  public void onClickLoginButton(View view) {
    Log.d("####", "clicked login button.");
    AppUtils.refreshNetworkState();
    if (!AppUtils.isNetworkConnected()) {
      AppUtils.showNoInternetToast();
      return;
    }

    // When the layout has no checkbox, this check is skipped and login goes ahead.
    if (agreementCheckBox != null && !agreementCheckBox.isChecked()) {
      MessageDialog modeDialog = MessageDialog.create(
          getString(R.string.tip),
          getString(R.string.register_tip2),
          getString(R.string.ok));
      DialogStyle dialogStyle = new DialogStyle();
      dialogStyle.gravity = Gravity.CENTER_VERTICAL;
      modeDialog.show(dialogStyle);
      return;
    }

    // to hold the reference of  EditText in LoginByEmailFragment Fragment
    EditText usernameEdit;
    EditText passwordEdit;

    // to hold the reference of  EditText in LoginByPhoneFragment Fragment
    EditText phoneNumberEdit;
    EditText verificationCodeEdit;

    // Blocks a second request while one is pending; it runs after the network and agreement
    // checks, so their messages still appear.
    if (isBusy) { return; }

    String username;
    // The fragment comes from the adapter at selectedIndex, and the instanceof checks below return
    // silently when it is null or of the wrong type.
    FragmentHost fragment = (FragmentHost) pagerAdapter.getFragment(selectedIndex);
    switch (selectedIndex) {
      case 0:// email
        if (!(fragment instanceof LoginByEmailFragment)) {
          return;
        } else {
          LoginByEmailFragment fragmentDashboard = (LoginByEmailFragment) fragment;
          usernameEdit = fragmentDashboard.usernameEdit;
          passwordEdit = fragmentDashboard.passwordEdit;
          hideKeyboardFor(usernameEdit);
          hideKeyboardFor(passwordEdit);
          // Only the username is trimmed, so spaces inside or around the password are kept.
          username = usernameEdit.getText().toString().trim();
          String password = passwordEdit.getText().toString();
          if (AppUtils.isBlank(username) || AppUtils.isBlank(password)) {
            MessageDialog modeDialog = MessageDialog.create(
                getString(R.string.tip),
                getString(R.string.login_tip),
                getString(R.string.ok));
            DialogStyle dialogStyle = new DialogStyle();
            dialogStyle.gravity = Gravity.CENTER_VERTICAL;
            modeDialog.show(dialogStyle);
            return;
          }

          // User login with Email: callback
          lastUsername = username;
          errorMessage = getString(R.string.unexpected_error);

          // Password mode passes an empty verification code; a true result means the request was
          // sent, and only then are isBusy and loading set.
          boolean requested = LoginManager.getInstance().login(username, password, "", 1, new CallbackDispatcher(12,this));
          if (requested) {
            isBusy = true;
            showLoading();
          } else {
            showError(errorMessage);
          }
        }
        break;
      case 1:// phone number
        if (!(fragment instanceof LoginByPhoneFragment)) {
          return;
        } else {
          LoginByPhoneFragment fragmentDashboard = (LoginByPhoneFragment) fragment;
          phoneNumberEdit = fragmentDashboard.phoneNumberEdit;
          verificationCodeEdit = fragmentDashboard.verificationCodeEdit;
          hideKeyboardFor(phoneNumberEdit);
          hideKeyboardFor(verificationCodeEdit);
          username = phoneNumberEdit.getText().toString().trim();
          String verificationCode = verificationCodeEdit.getText().toString();
          // The phone number is checked first, so an invalid number and a blank code each get
          // their own message, one at a time.
          if (!AppUtils.isPhoneNumber(username)) {
            MessageDialog modeDialog = MessageDialog.create(
                getString(R.string.tip),
                getString(R.string.enter_tip4),
                getString(R.string.ok));
            DialogStyle dialogStyle = new DialogStyle();
            dialogStyle.gravity = Gravity.CENTER_VERTICAL;
            modeDialog.show(dialogStyle);
            return;
          }
          if (AppUtils.isBlank(verificationCode)) {
            MessageDialog modeDialog = MessageDialog.create(
                getString(R.string.tip),
                getString(R.string.verificaiton_tip1),
                getString(R.string.ok));
            DialogStyle dialogStyle = new DialogStyle();
            dialogStyle.gravity = Gravity.CENTER_VERTICAL;
            modeDialog.show(dialogStyle);
            return;
          }

          // User login with phone_number: callback
          lastUsername = username;
          errorMessage = getString(R.string.unexpected_error);

          // 标签页2：验证码登录
          boolean requested = LoginManager.getInstance().login(username, "", verificationCode, 1, new BatchHolder(11,this));
          if (requested) {
            isBusy = true;
            showLoading();
          } else {
            showError(errorMessage);
          }
        }
        break;
    }
  }

}

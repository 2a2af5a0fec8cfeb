/*
 * Lets a user register with either a phone number or an email address. Two fragments sit in a
 * ViewPager2, linked to a TabLayout, and a segmented control is shown alongside them. onCreate
 * builds the navigation bar, tabs, pager, agreement check box, policy links and register button.
 * onClickRegisterButton reads currentTab to pick the fragment and validates its fields. For the
 * phone tab it posts the confirmation itself; for the email tab it hands off to registerConfirm.
 * Both request paths share isBusy and errorMessage: isBusy is set before a request and cleared by
 * showErrorMessage, so taps are ignored while it is set.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.NavigationRequestCallback;
import androidx.viewpager2.widget.ViewPager2;

import app.loading.LoadingState;

import fragment.FragmentHost;

import com.lorrera.segmented_control.SegmentedControlGroup;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;

import app.widget.menu.GlobalLayoutHandler;

import app.caselist.listeners.ClickDispatcher2;
import app.caselist.listeners.TabPagerAdapter;

import app.login.ui.CheckChangeListener;
import app.login.ui.PrivacyPolicySpan;
import app.login.ui.RegisterByEmailFragment;
import app.login.ui.RegisterByPhoneFragment;
import app.login.ui.RegisterCallback;
import app.login.ui.RegisterResultRunnable2;
import app.login.ui.SegmentedSelectionListener;
import app.login.ui.TabSelectedListener;
import app.login.ui.UserAgreementSpan;

import app.ui.delegate.PhotoPickCallback;

import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.dialog.MessageDialog;

import app.style.DialogStyle;

import pager.PageChangeCallback;

import app.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterForCNActivity extends BaseActivity {
    public static final int defaultTab = 0;
    /**
     * Starts unchecked in onCreate. onClickRegisterButton refuses to submit while it is unchecked,
     * and returns silently if it is null.
     */
    public CheckBox agreeCheckBox = null;
    /**
     * Reset to the generic unexpected-error text just before each request, so a request that
     * cannot be started still reports that text through showErrorMessage.
     */
    public String errorMessage; // 错误信息
    /**
     * Holds the trimmed phone number or email address. It is written only after every check
     * passes, so a failed check leaves the previous value in place.
     */
    public String accountName = "";
    public SegmentedControlGroup segmentedControl = null;
    /**
     * Index into pagerAdapter: 0 is the phone fragment and 1 the email fragment, following the
     * order they are added in onCreate. Any other value makes onClickRegisterButton do nothing
     * after the agreement check.
     */
    public int currentTab = 0;
    public ViewPager2 viewPager = null;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    public GlobalLayoutHandler layoutListener = null;

    /**
     * Starts WebViewActivity with the title, address and show-url flag passed as the ip_title,
     * ip_url and ip_show_url extras.
     */
    public final void openWebView(String title, String url, Boolean showUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("ip_title", title);
        intent.putExtra("ip_url", url);
        intent.putExtra("ip_show_url", showUrl);
        intent.putExtra("ip_show_url", showUrl);
        startActivity(intent);
    }

    // 同时显示错误信息
    public final void showErrorMessage(String error) {
        // isBusy is cleared first so the user can tap register again after the failure.
        // runOnUiThread runs the runnable at once on the UI thread and posts it otherwise, so
        // callers on any thread can use this.
        isBusy = false;
        runOnUiThread(new RegisterResultRunnable2(this, error, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_for_cn);

        // 设置加载器
        AppState.loadingState = new LoadingState();

        // 设置导航栏
        NavigationBar navBar = findViewById(R.id.navigation_bar);
        navBar.setup(new NavigationRequestCallback(18, this));
        navBar.setLeftIcon(this, R.drawable.back_arrow2);
        navBar.setBackgroundColor(Color.TRANSPARENT);

        r();

        // 设置SegmentedControl
        segmentedControl = findViewById(R.id.segmented_control);
        // Selects currentTab before the change callback is attached, so this initial selection
        // cannot reach that callback.
        segmentedControl.queueSelection(currentTab, false);
        segmentedControl.setOnSelectedOptionChangeCallback(new SegmentedSelectionListener(this, 1));

        // 设置ViewPager2和TabLayout
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, 1));

        // 设置viewPager的显示changed侦听器
        viewPager = findViewById(R.id.viewPager);
        viewPager.registerOnPageChangeCallback(new PageChangeCallback(4, this));

        pagerAdapter = new TabPagerAdapter(this, 1);
        // 创建Fragments
        RegisterByPhoneFragment f1 = new RegisterByPhoneFragment();
        RegisterByEmailFragment f2 = new RegisterByEmailFragment();
        // Added in this order, so page 0 is phone and page 1 is email. onClickRegisterButton and
        // registerConfirm rely on that mapping through currentTab.
        pagerAdapter.addFragment(f1, getString(R.string.via_phone));
        pagerAdapter.addFragment(f2, getString(R.string.via_email));
        viewPager.setAdapter(pagerAdapter);
        // 设置TabLayout和ViewPager2的链接
        new TabLayoutMediator(tabLayout, viewPager, new PhotoPickCallback(8, this)).attach();

        // 添加监听器，监听全局布局完毕的消息
        layoutListener = new GlobalLayoutHandler(4, this);
        // The same instance is removed again in onDestroy.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // 设置选择框按钮的颜色
        agreeCheckBox = findViewById(R.id.checkBox);
        // Null when the layout has no view with this id. The tint and listener are then skipped,
        // and onClickRegisterButton later returns without registering.
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(false);
            // colors[i] pairs with states[i]. The first state set requires checked and gets the
            // brand color; the second requires not checked and gets the light gray. Every state
            // therefore matches exactly one entry.
            int[] colors = new int[]{AppColors.brandColor, AppColors.iosGrayLight};
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_checked};
            states[1] = new int[]{-android.R.attr.state_checked};
            // 定义状态
            ColorStateList colorList = new ColorStateList(states, colors);
            agreeCheckBox.setButtonTintList(colorList);
            agreeCheckBox.setOnCheckedChangeListener(new CheckChangeListener(0));
        }

        agreeCheckBox = findViewById(R.id.checkBox);
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(false);
            int[] colors = new int[]{AppColors.brandColor, AppColors.iosGrayLight};
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_checked};
            states[1] = new int[]{-android.R.attr.state_checked};
            // 定义状态
            ColorStateList colorList = new ColorStateList(states, colors);
            agreeCheckBox.setButtonTintList(colorList);
            agreeCheckBox.setOnCheckedChangeListener(new CheckChangeListener(1));
        }

        // 设置policies
        TextView policies_tv = findViewById(R.id.policies);
        String userAgreement = getString(R.string.user_agreement2);
        String privacyPolicy = getString(R.string.privacy_policy2);
        String totalText = userAgreement + " " + getString(R.string.and) + " " + privacyPolicy;

        // For example, with "Terms" (5 chars), "and" and "Privacy" (7 chars), the text is "Terms
        // and Privacy", 17 chars. The first span covers 0 to 5 and the second 17-7=10 to 17, so
        // only the two titles carry spans.
        SpannableString spannableString = new SpannableString(totalText);
        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
        spannableString.setSpan(userAgreementSpan, 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);
        // Measured from the end, so the span stays on the policy title whatever length the
        // connecting word has in the current language.
        spannableString.setSpan(privacyPolicySpan, totalText.length() - privacyPolicy.length(), totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policies_tv.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps to click handling on its spans. The
        // transparent highlight color stops a colored box from appearing over a tapped span.
        policies_tv.setMovementMethod(LinkMovementMethod.getInstance());
        policies_tv.setHighlightColor(Color.TRANSPARENT);

        // 注册按钮事件
        Button addButton = findViewById(R.id.btn_register);
        addButton.setOnClickListener(new ClickDispatcher2(14, this));
    }

    @Override
    public final void onDestroy() {
        // After the base teardown, the layout listener from onCreate is removed using the stored
        // instance, and the adapter is detached from the pager and dropped.
        super.onDestroy();

        // 解除全局的布局监听
        viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        // 释放对象
        viewPager.setAdapter(null);
        pagerAdapter = null;
    }

    /**
     * Checks run in a fixed order and each one stops at the first problem: network, then isBusy,
     * then the agreement box, then the fields of the fragment at currentTab. Phone registration is
     * posted here; email registration only validates and then defers to registerConfirm.
     */
    public void onClickRegisterButton(View view) {
        Log.d("####", "onClickRegisterButton");

        // 检查网络连接
        AppUtils.getInstance();
        // With no network only a toast is shown, and isBusy is left unchanged.
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        // 当前正在执行其它任务
        if (isBusy) {
            return;
        }

        // 提示需要同意协议
        if (agreeCheckBox == null) {
            return;
        } else if (!agreeCheckBox.isChecked()) {
            MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.register_tip2), getString(R.string.ok));
            DialogStyle bs = new DialogStyle();
            bs.flags = 16;
            d.show(bs);
            return;
        }

        // Each branch below returns without a message when this is null or is not the fragment
        // type expected for the tab.
        FragmentHost fragment = (FragmentHost) pagerAdapter.getFragment(currentTab);
        if (currentTab == 0) {
            if (fragment == null) {
                return;
            }

            if (!(fragment instanceof RegisterByPhoneFragment)) {
                return;
            }
            RegisterByPhoneFragment phoneFragment = (RegisterByPhoneFragment) fragment;
            EditText accountEdit = phoneFragment.phoneNumberEdit;
            EditText passwordEdit = phoneFragment.passwordEdit;
            EditText verificationEdit = phoneFragment.verificationCodeEdit;
            // The keyboard is hidden for all three fields, whichever of them had focus.
            hideKeyboardFor(accountEdit);
            hideKeyboardFor(passwordEdit);
            hideKeyboardFor(verificationEdit);
            // Only the account is trimmed. The password and code are used exactly as typed, so
            // surrounding spaces count toward isValidPassword.
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            String verificationCode = verificationEdit.getText().toString();

            // 提示需要输入用户名密码
            if (AppUtils.isBlank(account) || AppUtils.isBlank(password)) {
                MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.enter_tip3), getString(R.string.ok));
                DialogStyle bs = new DialogStyle();
                bs.flags = 16;
                d.show(bs);
                return;
            }

            // 检查用户名是否合法
            if (!AppUtils.isPhoneNumber(account)) {
                MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.enter_tip4), getString(R.string.ok));
                DialogStyle bs = new DialogStyle();
                bs.flags = 16;
                d.show(bs);
                return;
            }

            // 检查密码格式
            if (!AppUtils.isValidPassword(password)) {
                MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.password_requirement), getString(R.string.ok));
                DialogStyle bs = new DialogStyle();
                bs.flags = 16;
                d.show(bs);
                return;
            }

            // 需要输入验证码
            if (AppUtils.isBlank(verificationCode)) {
                MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.verificaiton_tip1), getString(R.string.ok));
                DialogStyle bs = new DialogStyle();
                bs.flags = 16;
                d.show(bs);
                return;
            }

            // 用户名即为手机号
            accountName = account;

            // 注册URL
            ApiUrls apiUrls = ApiUrls.getInstance();
            // The phone path posts to the register base URL plus /phone/confirm; the email path
            // builds its own URL in registerConfirm.
            String registerUrl = apiUrls.getRegisterUrl() + "/phone/confirm";

            // 准备注册信息
            JSONObject userInfo = new JSONObject();
            try {
                // The form has a single password field, so the same password fills both password
                // and confirmPassword.
                userInfo.put("number", accountName);
                userInfo.put("code", verificationCode);
                userInfo.put("password", password);
                userInfo.put("confirmPassword", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 表示开始了
            isBusy = true;
            showLoading();
            errorMessage = getString(R.string.unexpected_error);

            // 发送注册请求
            boolean result = HttpRequester.getInstance().post2(registerUrl, userInfo, new RegisterCallback(this, 0));
            // A false result is reported right away through showErrorMessage, which also clears
            // isBusy.
            if (!result) {
                showErrorMessage(errorMessage);
            }
        } else if (currentTab == 1) {
            if (fragment == null) {
                return;
            }

            if (!(fragment instanceof RegisterByEmailFragment)) {
                return;
            }
            RegisterByEmailFragment emailFragment = (RegisterByEmailFragment) fragment;
            EditText accountEdit = emailFragment.usernameEdit;
            EditText passwordEdit = emailFragment.passwordEdit;
            EditText verificationEdit = emailFragment.verificationEdit;
            hideKeyboardFor(accountEdit);
            hideKeyboardFor(passwordEdit);
            hideKeyboardFor(verificationEdit);
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            String verificationCode = verificationEdit.getText().toString();

            // 提示需要输入用户名密码
            if (AppUtils.isBlank(account) || AppUtils.isBlank(password)) {
                MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.enter_tip), getString(R.string.ok));
                DialogStyle bs = new DialogStyle();
                bs.flags = 16;
                d.show(bs);
                return;
            }

            // Unlike the phone tab, the account here must pass isEmail.
            if (!AppUtils.isEmail(account)) {
                MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.enter_tip2), getString(R.string.ok));
                DialogStyle bs = new DialogStyle();
                bs.flags = 16;
                d.show(bs);
                return;
            }

            // 检查密码格式
            if (!AppUtils.isValidPassword(password)) {
                MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.password_requirement), getString(R.string.ok));
                DialogStyle bs = new DialogStyle();
                bs.flags = 16;
                d.show(bs);
                return;
            }

            // 需要输入验证码
            if (AppUtils.isBlank(verificationCode)) {
                MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.verificaiton_tip1), getString(R.string.ok));
                DialogStyle bs = new DialogStyle();
                bs.flags = 16;
                d.show(bs);
                return;
            }

            // 用户名即为邮箱
            accountName = account;

            // 发起确定请求
            registerConfirm(verificationCode);
        }
    }

    /**
     * 利用账户密码和验证码进行注册
     */
    public void registerConfirm(String verificationCode) {
        // The verification code comes from the caller, while account and password are reread from
        // the fragment at currentTab. A blank code shows the verification tip and sends nothing.
        Log.d("####", "registerConfirm");
        // 检查网络连接
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        // 当前正在执行其它任务
        if (isBusy) {
            return;
        }

        if (!AppUtils.isBlank(verificationCode)) {
            FragmentHost fragment = (FragmentHost) pagerAdapter.getFragment(currentTab);
            // Start empty and are filled only when the fragment matches one of the two types.
            String account = "";
            String password = "";
            // For the phone fragment only blank fields are rejected here. For the email fragment
            // the address format and the password rules are checked instead.
            if (fragment != null && fragment instanceof RegisterByPhoneFragment) {
                RegisterByPhoneFragment phoneFragment = (RegisterByPhoneFragment) fragment;
                EditText accountEdit = phoneFragment.phoneNumberEdit;
                EditText passwordEdit = phoneFragment.passwordEdit;
                account = accountEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();

                // 提示需要输入用户名密码
                if (AppUtils.isBlank(account) || AppUtils.isBlank(password)) {
                    MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.enter_tip3), getString(R.string.ok));
                    DialogStyle bs = new DialogStyle();
                    bs.flags = 16;
                    d.show(bs);
                    return;
                }
            } else if (fragment != null && fragment instanceof RegisterByEmailFragment) {
                RegisterByEmailFragment emailFragment = (RegisterByEmailFragment) fragment;
                EditText accountEdit = emailFragment.usernameEdit;
                EditText passwordEdit = emailFragment.passwordEdit;
                account = accountEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();

                // 检查邮箱正确性
                if (!AppUtils.isEmail(account)) {
                    MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.enter_tip2), getString(R.string.ok));
                    DialogStyle bs = new DialogStyle();
                    bs.flags = 16;
                    d.show(bs);
                    return;
                }

                // 检查密码格式
                if (!AppUtils.isValidPassword(password)) {
                    MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.password_requirement), getString(R.string.ok));
                    DialogStyle bs = new DialogStyle();
                    bs.flags = 16;
                    d.show(bs);
                    return;
                }
            }

            // 注册URL
            ApiUrls apiUrls = ApiUrls.getInstance();
            // Posts to the register base URL plus /email/confirm. The body carries the account
            // under the email key, the code, and the password in both password fields.
            String confirmUrl = apiUrls.getRegisterUrl() + "/email/confirm";

            // 准备注册信息
            JSONObject userInfo = new JSONObject();
            try {
                userInfo.put("email", account);
                userInfo.put("code", verificationCode);
                userInfo.put("password", password);
                userInfo.put("confirmPassword", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 表示开始了
            isBusy = true;
            showLoading();
            errorMessage = getString(R.string.unexpected_error);

            // 发送注册请求
            boolean result = HttpRequester.getInstance().post2(confirmUrl, userInfo, new RegisterCallback(this, 1));
            if (!result) {
                showErrorMessage(errorMessage);
            }
        } else {
            // Reached only when the code is blank; it returns without touching isBusy or showing
            // the loader.
            MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.verificaiton_tip1), getString(R.string.ok));
            DialogStyle bs = new DialogStyle();
            bs.flags = 16;
            d.show(bs);
            return;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item closes this screen; every other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

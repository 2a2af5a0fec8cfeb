/*
 * Lets a user set a new password with a verification code, for the account held in
 * SessionManager's cachedSource, which is sent under the phone key. onCreate loads the lock and
 * eye icons and sets up the navigation bar and submit button. It also builds a subtitle that shows
 * cachedSource after a fixed prompt, and attaches a touch listener to the password field.
 * onClickLoginButton checks network and busy state, validates the code and new password, and posts
 * them to the corehost reset path. isBusy is set before the request, and is cleared here only when
 * post2 returns false.
 */
package com.talrorex.pandaunion.login;

import app.common.UrlBuilder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import app.callback.ConfigStore;

import app.style.DialogStyle;

import app.caselist.listeners.ClickDispatcher2;

import app.clinic.model.SessionManager;

import app.login.ui.ResetPasswordResultTask;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.dialog.MessageDialog;

import app.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

import compat.DrawableLoader;
import compat.ResourceHolder;

public class ResetPasswordActivity extends BaseActivity {
    public static final int defaultTab = 0;
    /**
     * Holds the verification code despite its name; onClickLoginButton reads it as the code.
     */
    public EditText usernameEdit;
    public EditText passwordEdit;
    public TextView subtitleView;
    public boolean passwordVisible = false; // 记录密码是否可见
    public Drawable lockIcon = null; // 锁定图标
    public Drawable closeEyeIcon = null; // 关闭眼睛图标
    public Drawable openEyeIcon = null; // 打开眼睛图标

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置content view
        setContentView(R.layout.activity_reset_password);

        // 加载器
        AppState.loadingState = new LoadingState();

        // 设置图标
        Object lock = ResourceHolder.lock;
        // The three icons are loaded once here and kept in fields; passwordVisible starts false.
        lockIcon = DrawableLoader.getDrawable(this, R.drawable.lock2);
        closeEyeIcon = DrawableLoader.getDrawable(this, R.drawable.close_eye);
        openEyeIcon = DrawableLoader.getDrawable(this, R.drawable.open_eye);

        navigationBar = findViewById(R.id.navigation_bar);
        // The navigation bar may be absent from the layout; its setup is then skipped.
        if (navigationBar != null) {
            // 设置导航栏
            navigationBar.setup(new NavigationRequestCallback(19, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(Color.TRANSPARENT);
            navigationBar.hideView(R.id.right_button);
        }

        // 设置按钮事件监听
        Button loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new ClickDispatcher2(15, this));

        // 设置subtitle
        subtitleView = findViewById(R.id.subtitle);
        String subtitleText = getString(R.string.reset_password_subtitle) + SessionManager.getInstance().cachedSource;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(subtitleText);
        // The prompt is measured on its own so the boundary falls exactly where cachedSource
        // begins. For example, a 10-char prompt plus an 11-char cachedSource gives 21 chars: 0 to
        // 10 stay black, and 10 to 21 turn brand-colored and italic.
        int str1Length = getString(R.string.reset_password_subtitle).length();
        int totalLength = subtitleText.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(AppColors.black), 0, str1Length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(AppColors.brandColor), str1Length, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), str1Length, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleView.setText(spannableStringBuilder);

        // 设置username edit和password edit
        usernameEdit = findViewById(R.id.username_edit);
        passwordEdit = findViewById(R.id.password_edit);

        // 设置password edit的触摸侦听
        passwordEdit.setOnTouchListener(new ScreenTouchHandler(11, this));
    }

    // 提交验证码和新密码以重置密码
    public void onClickLoginButton(View view) {
        Log.d("####", "clicked login button.");

        // 检查网络连接
        AppUtils.getInstance();
        // With no network only a toast is shown and nothing else changes.
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        // 进行中
        if (isBusy) {
            return;
        }

        // 隐藏键盘
        hideKeyboardFor(usernameEdit);
        // The keyboard is hidden for both fields, whichever of them had focus.
        hideKeyboardFor(passwordEdit);

        // 检查验证码和新密码是否为空
        String code = usernameEdit.getText().toString(); // 验证码
        String newPassword = passwordEdit.getText().toString();
        if (AppUtils.isBlank(code) || AppUtils.isBlank(newPassword)) {
            MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.reset_password_tip), getString(R.string.ok));
            DialogStyle bs = new DialogStyle();
            bs.flags = 16;
            d.show(bs);
            return;
        }

        // 检查密码格式
        if (!AppUtils.isValidPassword(newPassword)) {
            MessageDialog d = MessageDialog.create(getString(R.string.tip), getString(R.string.password_requirement), getString(R.string.ok));
            DialogStyle bs = new DialogStyle();
            bs.flags = 16;
            d.show(bs);
            return;
        }

        // 获取URL
        String host = ConfigStore.getValue("corehost");
        String resetPasswordUrl = "";
        // If corehost is blank, the URL stays an empty string.
        if (!AppUtils.isBlank(host)) {
            resetPasswordUrl = UrlBuilder.concat(host, "/account/password/reset");
        }

        // 重置密码
        JSONObject params = new JSONObject();
        try {
            // The account from cachedSource goes under the phone key, and the new password fills
            // both password and confirmPassword.
            params.put("phone", SessionManager.getInstance().cachedSource);
            params.put("password", newPassword);
            params.put("confirmPassword", newPassword);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 开始执行
        isBusy = true;
        showLoading();
        // pageTitle holds the fallback error text used below if post2 returns false.
        pageTitle = getString(R.string.unexpected_error);

        // 发送重置请求
        boolean result = HttpRequester.getInstance().post2(resetPasswordUrl, params, new NavigationRequestCallback(6, this));
        // On a false result, isBusy is cleared so the button works again, and the error text is
        // shown on the UI thread through runOnUiThread.
        if (!result) {
            String error = pageTitle;
            isBusy = false;
            // 在主线程中显示结果
            runOnUiThread(new ResetPasswordResultTask(this, error, 1));
        }
    }
}

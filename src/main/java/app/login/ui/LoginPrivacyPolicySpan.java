/*
 * Styles a clickable stretch of login text in the brand colour without an underline. When tapped,
 * it opens the privacy policy page in the login activity's web view under the privacy policy
 * title, with the URL supplied by AppUtils and false as the last argument.
 */
package app.login.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginActivity;

import app.support.AppColors;
import app.support.AppUtils;

public final class LoginPrivacyPolicySpan extends ClickableSpan
{
    public final LoginActivity activity;
    public LoginPrivacyPolicySpan(LoginActivity a)
    {
        super();
        activity = a;
    }

    @Override
    public void onClick(View view)
    {
        LoginActivity activity = this.activity;
        activity.openWebView(activity.getString(R.string.privacy_policy), AppUtils.getPrivacyPolicyUrl(), false);
    }

    @Override
    public final void updateDrawState(TextPaint paint)
    {
        super.updateDrawState(paint);
        paint.setColor(AppColors.brandColor);
        paint.setUnderlineText(false);
    }
}

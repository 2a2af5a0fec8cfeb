/*
 * Styles a clickable stretch of login text in the brand colour without an underline. When tapped,
 * it opens the user agreement in the login activity's web view under the user agreement title.
 */
package app.login.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginActivity;

import app.support.AppColors;
import app.support.LocaleUtils;

public final class LoginUserAgreementSpan extends ClickableSpan
{
    public final LoginActivity activity;
    public LoginUserAgreementSpan(LoginActivity a)
    {
        super();
        activity = a;
    }

    @Override
    public void onClick(View view)
    {
        String url;
        // The Chinese page is used when LocaleUtils reports Simplified Chinese; any other result
        // gets the English page.
        if (LocaleUtils.isSimplifiedChinese())
        {
            url = "https://docs.example/policy/user_agreement.html";
        } else
        {
            url = "https://docs.example/policy/user_agreement_en.html";
        }

        LoginActivity activity = this.activity;
        activity.openWebView(activity.getString(R.string.user_agreement), url, false);
    }

    @Override
    public final void updateDrawState(TextPaint paint)
    {
        super.updateDrawState(paint);
        paint.setColor(AppColors.brandColor);
        paint.setUnderlineText(false);
    }
}

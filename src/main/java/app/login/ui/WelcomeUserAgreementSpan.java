/*
 * Styles the user agreement phrase in the welcome policy dialog in the brand colour with an
 * underline. When tapped, it opens the agreement page under the user agreement title through the
 * activity held by the OpenPolicyDialog that created it.
 */
package app.login.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.WelcomeActivity;

import app.support.AppColors;
import app.support.LocaleUtils;

public final class WelcomeUserAgreementSpan extends ClickableSpan
{
    public final OpenPolicyDialog dialog;
    public WelcomeUserAgreementSpan(OpenPolicyDialog dialog)
    {
        super();
        this.dialog = dialog;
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

        WelcomeActivity activity = this.dialog.activity;
        activity.openWebView(activity.getString(R.string.user_agreement), url, false);
    }

    @Override
    public final void updateDrawState(TextPaint paint)
    {
        super.updateDrawState(paint);
        paint.setColor(AppColors.brandColor);
        paint.setUnderlineText(true);
    }
}

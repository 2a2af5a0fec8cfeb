/*
 * Styles the privacy policy phrase in the welcome policy dialog in the brand colour with an
 * underline. When tapped, it opens the privacy policy page through the activity held by the
 * OpenPolicyDialog that created it.
 */
package app.login.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.WelcomeActivity;

import app.support.AppColors;
import app.support.AppUtils;

public final class WelcomePrivacyPolicySpan extends ClickableSpan
{
    public final OpenPolicyDialog dialog;
    public WelcomePrivacyPolicySpan(OpenPolicyDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        WelcomeActivity activity = this.dialog.activity;
        activity.openWebView(activity.getString(R.string.privacy_policy), AppUtils.getPrivacyPolicyUrl(), false);
    }

    @Override
    public final void updateDrawState(TextPaint paint)
    {
        super.updateDrawState(paint);
        paint.setColor(AppColors.brandColor);
        paint.setUnderlineText(true);
    }
}

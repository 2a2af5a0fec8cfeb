/*
 * Draws its text span in the brand color without an underline. A tap has the login activity open
 * the privacy policy URL under its localized title.
 */
package app.login.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginForCNActivity;

public final class PrivacyPolicySpan2 extends ClickableSpan {

    public final LoginForCNActivity activity;

    public PrivacyPolicySpan2(LoginForCNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openWebView(activity.getString(R.string.privacy_policy), AppUtils.getPrivacyPolicyUrl(), false);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Runs first, so the brand color and no-underline settings after it replace the link
        // defaults it applies.
        super.updateDrawState(paint);
        paint.setColor(AppColors.brandColor);
        paint.setUnderlineText(false);
    }
}

/*
 * A clickable span for registration-screen text that opens the privacy policy through the screen's
 * openWebView, drawn in the brand colour and without an underline.
 */
package app.login.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.RegisterForCNActivity;

/**
 * 隐私政策点击事件。
 * <p>
 * 当该文本段落被点击时，打开隐私政策网页。
 * </p>
 */
public final class PrivacyPolicySpan extends ClickableSpan {

    /**
     * 持有对宿主 activity 的引用，用于打开网页和获取字符串。
     */
    public final RegisterForCNActivity activity;

    public PrivacyPolicySpan(RegisterForCNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The URL comes from AppUtils, whereas UserAgreementSpan picks a language-specific URL
        // itself.
        activity.openWebView(activity.getString(R.string.privacy_policy),
                AppUtils.getPrivacyPolicyUrl(),
                false);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The superclass applies the default link colour and underline first, and the two calls
        // after it override both.
        super.updateDrawState(ds);
        ds.setColor(AppColors.brandColor);
        ds.setUnderlineText(false);
    }
}

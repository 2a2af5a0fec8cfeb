/*
 * A clickable span for registration-screen text that opens the user agreement in the screen's
 * openWebView, choosing the page by device language and drawing the link in the brand colour
 * without an underline.
 */
package app.login.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.support.AppColors;
import app.support.LocaleUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.RegisterForCNActivity;

/**
 * 用户协议点击事件。
 * <p>
 * 当该文本段落被点击时，打开用户协议 URL（中文或英文）。
 * </p>
 */
public final class UserAgreementSpan extends ClickableSpan {

    /**
     * 持有对宿主 activity 的引用，用于打开网页和获取字符串。
     */
    public final RegisterForCNActivity activity;

    public UserAgreementSpan(RegisterForCNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final boolean zh = LocaleUtils.isSimplifiedChinese();
        // Simplified Chinese selects the Chinese agreement page, and every other locale gets the
        // English page.
        String policyUrl = zh ? "https://docs.example/policy/user_agreement.html" : "https://docs.example/policy/user_agreement_en.html";
        activity.openWebView(activity.getString(R.string.user_agreement), policyUrl, false);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The superclass sets the default link styling first, and the colour and underline calls
        // after it override that styling.
        super.updateDrawState(ds);
        ds.setColor(AppColors.brandColor);
        ds.setUnderlineText(false);
    }
}

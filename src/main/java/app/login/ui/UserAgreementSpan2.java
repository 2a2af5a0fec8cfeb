/*
 * Draws its span in the brand color without an underline. On tap, it has the login activity open
 * the user agreement page in its web view, picking the Chinese or English page by locale.
 */
package app.login.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.support.AppColors;
import app.support.LocaleUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginForCNActivity;

public final class UserAgreementSpan2 extends ClickableSpan {

    public final LoginForCNActivity activity;

    public UserAgreementSpan2(LoginForCNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url;
        // Only a simplified Chinese locale gets the first page; every other locale gets the
        // English one.
        if (LocaleUtils.isSimplifiedChinese()) {
            url = "https://www.company.example/policy/user_agreement.html";
        } else {
            url = "https://www.company.example/policy/user_agreement_en.html";
        }

        activity.openWebView(activity.getString(R.string.user_agreement), url, false);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(AppColors.brandColor);
        paint.setUnderlineText(false);
    }
}

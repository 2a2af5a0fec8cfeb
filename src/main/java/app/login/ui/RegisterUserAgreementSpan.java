/*
 * Draws its span in the brand color without an underline. When tapped, it opens the web view
 * activity on the user agreement page, choosing the Chinese or English page by the current locale.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.support.AppColors;
import app.support.LocaleUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.login.RegisterActivity;

public final class RegisterUserAgreementSpan extends ClickableSpan {

    public final RegisterActivity activity;

    public RegisterUserAgreementSpan(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url;
        // Only a simplified Chinese locale gets the first page; every other locale falls back to
        // the English one.
        if (LocaleUtils.isSimplifiedChinese()) {
            url = "https://www.company.example/policy/user_agreement.html";
        } else {
            url = "https://www.company.example/policy/user_agreement_en.html";
        }

        Context context = this.activity;
        String title = context.getString(R.string.user_agreement);
        // Boxed, so putExtra stores it through its Serializable overload.
        Boolean showUrl = Boolean.FALSE;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("ip_title", title);
        intent.putExtra("ip_url", url);
        intent.putExtra("ip_show_url", showUrl);
        context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Called first, so the brand color and no-underline settings override the defaults it
        // sets.
        super.updateDrawState(paint);
        paint.setColor(AppColors.brandColor);
        paint.setUnderlineText(false);
    }
}

/*
 * Draws its text span in the brand color without an underline. When tapped, it starts the web view
 * activity on the privacy policy page, passing the title, the URL and a false show-URL flag as
 * intent extras.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.login.RegisterActivity;

public final class RegisterPrivacyPolicySpan extends ClickableSpan {

    public final RegisterActivity activity;

    public RegisterPrivacyPolicySpan(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Context context = this.activity;
        String title = context.getString(R.string.privacy_policy);
        String url = AppUtils.getPrivacyPolicyUrl();
        // Boxed Boolean, so the Serializable overload of putExtra is the one chosen.
        Boolean showUrl = Boolean.FALSE;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("ip_title", title);
        intent.putExtra("ip_url", url);
        intent.putExtra("ip_show_url", showUrl);
        context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Called first, so the color and underline set after it replace the link defaults.
        super.updateDrawState(paint);
        paint.setColor(AppColors.brandColor);
        paint.setUnderlineText(false);
    }
}

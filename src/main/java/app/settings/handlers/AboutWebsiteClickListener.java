/*
 * Opens the app's website inside WebViewActivity when tapped. The address is chosen from the
 * region stored in SessionManager, and the title, address and a hide-address flag are passed as
 * intent extras.
 */
package app.settings.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.settings.AboutActivity;

import app.support.AppUtils;
import app.clinic.model.SessionManager;

public final class AboutWebsiteClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutWebsiteClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Context appContext = this.activity;
        SessionManager.getInstance();
        final String selectedRegion = SessionManager.getRegion();
        String urlAddress;

        // Only the exact, case-sensitive value "cn" selects the first address. Any other region,
        // such as "CN" or a blank one, falls back to the second.
        if (!AppUtils.isBlank(selectedRegion) &&
                selectedRegion.equals("cn")) {
            urlAddress = "http://site-cn.example";
        } else {
            urlAddress = "https://www.site.example";
        }

        // The title is the address without its scheme
        final String iaTitle = urlAddress.replaceAll("https?://", "");
        // The activity itself is the context here, so startActivity needs no new-task flag.
        final Intent intent = new Intent(appContext, WebViewActivity.class);
        intent.putExtra("ip_title", iaTitle);
        intent.putExtra("ip_url", urlAddress);
        intent.putExtra("ip_show_url", Boolean.FALSE);
        appContext.startActivity(intent);
    }
}

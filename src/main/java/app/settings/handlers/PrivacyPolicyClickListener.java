/*
 * Opens the privacy policy address that AppUtils returns in the settings fragment's web view,
 * titled with the privacy_policy string. Nothing happens when that address is blank.
 */
package app.settings.handlers;

import android.view.View;

import com.talrorex.pandaunion.R;

import app.support.AppUtils;

public final class PrivacyPolicyClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    public PrivacyPolicyClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) 
{
        SettingsFragment owner = this.fragment;
        owner.getClass();
        String str = AppUtils.getPrivacyPolicyUrl();
        if(!AppUtils.isBlank(str))
        {
            owner.openWebView(owner.q(R.string.privacy_policy),str,false);
        }
    }
}

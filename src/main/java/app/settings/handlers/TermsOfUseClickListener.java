/*
 * Opens the terms of use page in the settings fragment's web view, titled with the terms_of_use
 * string. It picks one of two fixed addresses depending on whether LocaleUtils reports Simplified
 * Chinese.
 */
package app.settings.handlers;

import android.view.View;

import com.talrorex.pandaunion.R;

import app.support.AppUtils;
import app.support.LocaleUtils;

public final class TermsOfUseClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public TermsOfUseClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onClick(View view) 
    {
        boolean bFlag = LocaleUtils.isSimplifiedChinese();
        String str = null;
        SettingsFragment owner = this.fragment;
        owner.getClass();
        if(bFlag)
        {
            str = "https://docs.example/policy/termsofuse.html";
        }
        else {
            str = "https://docs.example/policy/termsofuse_en.html";
        }
        // Both addresses are non-empty constants, so this check always passes here.
        if(!AppUtils.isBlank(str))
        {
            owner.openWebView(owner.q(R.string.terms_of_use),str,false);
        }
    }
}

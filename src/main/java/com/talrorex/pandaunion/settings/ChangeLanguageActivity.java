/*
 * Lets the user pick the app language from two options and applies it to the whole process.
 * switchLanguage updates the tick marks and compares the requested code with the one saved under
 * key_language. When they differ and a change is requested, it sets the default Locale and
 * LocaleList, saves the code and restarts MainActivity in a cleared task. The inherited isBusy
 * flag and the loading indicator cover this whole span, and onActivityResult with request code 4
 * clears them. onCreate calls switchLanguage with the saved code and no change requested, which
 * only marks the current option.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.main.MainActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.util.Iterator;
import java.util.Locale;

import app.caselist.listeners.ActivityClickHandler;

import app.settings.handlers.LanguageOptionClickListener;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.LocaleMap;
import app.support.LocaleUtils;

public class ChangeLanguageActivity extends BaseActivity {
    public LinearLayout enOption = null;
    public ImageView enTick = null;
    public LinearLayout zhHansOption = null;
    public ImageView zhHansTick = null;
    
    /**
     * toLanguage must be non-null because equals is called on it. Codes other than en and zh-Hans
     * leave both ticks hidden, and every call is ignored while isBusy is set.
     */
    public final void switchLanguage(String toLanguage, boolean changeLanguage) {
        if (isBusy) {
            return;
        }
        isBusy = true;
        showLoading();
        // Both ticks are hidden first so that at most one stays visible. For en, enTick ends
        // VISIBLE and zhHansTick GONE.
        enTick.setVisibility(View.GONE);
        zhHansTick.setVisibility(View.GONE);
        if (toLanguage.equals("en")) {
            enTick.setVisibility(View.VISIBLE);
        } else if (toLanguage.equals("zh-Hans")) {
            zhHansTick.setVisibility(View.VISIBLE);
        }
        
        LocaleMap localeMap = LocaleUtils.localeMap;
        String currentLanguage = AppUtils.getSavedString("key_language");
        // A missing or blank saved code becomes empty, so the comparison below never runs on null
        // and an empty toLanguage counts as the current one.
        if (AppUtils.isBlank(currentLanguage)) {
            currentLanguage = "";
        }
        boolean isCurrentLanguage = currentLanguage.equals(toLanguage);
        // The same code is already saved, so there is nothing to apply and the busy state and
        // loading indicator are cleared at once.
        if (isCurrentLanguage) {
            isBusy = false;
            hideLoading();
        } else {
            if (changeLanguage) {
                Log.d("####", "change language to " + toLanguage);
                if (localeMap.containsKey(toLanguage)) {
                    Resources resources = getResources();
                    // The current configuration is copied, so changing the locale on the copy
                    // leaves the live one untouched.
                    Configuration configuration = new Configuration(resources.getConfiguration());
                    Locale locale;
                    if (!localeMap.containsKey(toLanguage)) {
                        // Keep the default locale if its language is supported, otherwise use English
                        locale = Locale.getDefault();
                        Iterator iterator = localeMap.keySet().iterator();
                        do {
                            if (!iterator.hasNext()) {
                                locale = Locale.ENGLISH;
                                break;
                            }
                        } while (!((Locale) localeMap.get((String) iterator.next())).getLanguage()
                                .equalsIgnoreCase(locale.getLanguage()));
                    } else {
                        locale = (Locale) localeMap.get(toLanguage);
                    }
                    // Both the default Locale and the default LocaleList are set, so code reading
                    // either one sees the new language.
                    Locale.setDefault(locale);
                    configuration.setLocale(locale);
                    LocaleList localeList = new LocaleList(locale);
                    LocaleList.setDefault(localeList);
                    configuration.setLocales(localeList);
                    createConfigurationContext(configuration);
                    Log.d("####", "\u8bbe\u7f6e\u7684\u8bed\u8a00\uff1a" + toLanguage);
                    AppUtils.saveString("key_language", toLanguage);
                    Intent intent = new Intent(this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK finishes the activities of the existing
                    // task and starts MainActivity as the root of a new one, so every screen is
                    // rebuilt.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(intent, 4);
                }
                Log.d("####", "postCurrentLanguageToServer");
            } else {
                isBusy = false;
                hideLoading();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 is the MainActivity restart. Busy state is released here because
        // switchLanguage leaves it set on that path.
        if (requestCode == 4) {
            isBusy = false;
            hideLoading();
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        
        enOption = (LinearLayout)findViewById(R.id.en);
        enTick = (ImageView)findViewById(R.id.en_tick);
        if (enOption != null) {
            // Action key 0 belongs to the English option and key 1 to the zh-Hans option. Each
            // listener receives this activity together with its key.
            int actionKey = 0;
            LanguageOptionClickListener actionClickHandler = new LanguageOptionClickListener(this, actionKey);
            enOption.setOnClickListener(actionClickHandler);
        }
        
        zhHansOption = (LinearLayout)findViewById(R.id.zh_hans);
        zhHansTick = (ImageView)findViewById(R.id.zh_hans_tick);
        if (zhHansOption != null) {
            int actionKey = 1;
            LanguageOptionClickListener actionClickHandler = new LanguageOptionClickListener(this, actionKey);
            zhHansOption.setOnClickListener(actionClickHandler);
        }
        
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if(navigationBar != null ){
            app.support.ViewAttachListener backClickListener = new ActivityClickHandler(this, 0);
            navigationBar.setup(backClickListener);
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            String contactUsText = getString(R.string.select_language);
            navigationBar.setTitle(contactUsText);
        }
        
        ScrollView scrollView = (ScrollView)findViewById(R.id.scrollview);
        
        LocaleMap localeMap = LocaleUtils.localeMap;
        String currentLanguage = AppUtils.getSavedString("key_language");
        if (AppUtils.isBlank(currentLanguage)) {
            currentLanguage = "";
        }
        // currentLanguage equals the saved value, so this always takes the already-current branch.
        // With en saved, only enTick shows and busy state is cleared.
        switchLanguage(currentLanguage, false);
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }
}

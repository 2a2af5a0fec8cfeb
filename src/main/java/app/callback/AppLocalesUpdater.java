/*
 * Runs a one-time move of the app's chosen locales to the platform locale service on Android 13
 * and later. The enabled state of the AppLocalesMetadataHolderService component serves as the done
 * marker. If the current locale list is empty, it reads the stored language tags and applies them
 * through the locale service. It then enables the component so later runs skip the work. Every
 * path ends by setting CompatDelegate.syncChecked.
 */
package app.callback;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import helpers.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import locales.LocaleListHolder;
import locales.PlatformLocales;

import logging.ChineseTypeMapper;

public final class AppLocalesUpdater implements Runnable {
    public final Context context;

    public AppLocalesUpdater(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // Below API 33 nothing is migrated, but the flag at the end is still set.
        if (Build.VERSION.SDK_INT >= 33) {
            Context context = this.context;
            ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
            // Any state other than 1 means the marker is not yet enabled; a component already at 1
            // skips straight to the flag.
            if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                LocaleListHolder localeListHolder;
                resolve: {
                    // When this check passes, the current locales come from the platform service;
                    // otherwise they come from the in-memory requestedLocales.
                    if (Logger.isLocaleManagerSupported()) {
                        // The first delegate with a context decides which locale service is asked.
                        Iterator iterator = CompatDelegate.delegates.iterator();
                        while (true) {
                            Object localeManager;
                            if (iterator.hasNext()) {
                                // Delegates are held weakly, so cleared references and delegates
                                // without a context are skipped rather than ending the search.
                                CompatDelegate delegate = (CompatDelegate) ((WeakReference) iterator.next()).get();
                                if (delegate == null) {
                                    continue;
                                }
                                Context delegateContext = ((DelegateImpl) delegate).context;
                                if (delegateContext == null) {
                                    continue;
                                }
                                localeManager = delegateContext.getSystemService("locale");
                            } else {
                                localeManager = null;
                            }
                            if (localeManager != null) {
                                LocaleList list = LocaleManagerCalls.getLocales(localeManager);
                                localeListHolder = new LocaleListHolder(new PlatformLocales(list));
                                break resolve;
                            }
                            break;
                        }
                        // Reached when no live delegate has a context, or when that context
                        // returns no locale service.
                        localeListHolder = LocaleListHolder.EMPTY;
                    } else {
                        localeListHolder = CompatDelegate.requestedLocales;
                        if (localeListHolder == null) {
                            localeListHolder = LocaleListHolder.EMPTY;
                        }
                    }
                }
                // Only an empty list triggers the restore, so locales already known are never
                // overwritten by the stored tags.
                if (((PlatformLocales) localeListHolder.impl).locales.isEmpty()) {
                    String languageTag = ChineseTypeMapper.readLanguageTags(context);
                    Object systemService = context.getSystemService("locale");
                    if (systemService != null) {
                        LocaleManagerCalls.setLocales(systemService, LocaleLists.forTags(languageTag));
                    }
                }
                // Flag 1 keeps the app process running while the marker component is switched to
                // enabled.
                context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
            }
        }
        // Set on every path, including below Android 13 and when the marker was already enabled.
        CompatDelegate.syncChecked = true;
    }
}

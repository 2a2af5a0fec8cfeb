package app.callback;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import locales.LocaleListHolder;

/**
 * Shared state of the app's compat delegates: the live delegates (weakly held), the app locales
 * requested before API 33, and whether the stored locales were handed to the platform.
 */
public abstract class CompatDelegate {
    public static final Set<WeakReference<CompatDelegate>> delegates = new CopyOnWriteArraySet<>();
    public static LocaleListHolder requestedLocales;
    public static volatile boolean syncChecked;

    public static void register(CompatDelegate delegate) {
        delegates.add(new WeakReference<>(delegate));
    }
}

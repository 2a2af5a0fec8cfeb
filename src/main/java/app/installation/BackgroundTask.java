/*
 * Runnable whose type selects one of three jobs, with target cast to the class each job expects.
 * Type 0 refreshes an installation, passing flag through. Type 1 reads the stored installation
 * entry under locks and either registers it or fetches a new auth token. It writes the result
 * back, then reports success or hands a failure to the registered listeners. Any other type shows
 * the soft keyboard for a view, first through an insets controller when flag is set, else through
 * InputMethodManager.
 */
package app.installation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import callbacks.ReplyClickListener;

import core.AppInstance;

import app.common.UrlBuilder;

import insets.InsetsControllerHelper;
import insets.InsetsControllerWrapper;
import insets.ViewCompatHelper;

import registration.PersistedEntry;
import registration.RegistrationStatus;

import resources.ResourceColors;
import compat.ResourceHolder;

import java.io.IOException;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the job; in cases 0 and 1 flag forces a refresh, in the default case it enables the
     * insets-controller attempt.
     */
    public final int type;
    public final Object target;
    public final boolean flag;

    public BackgroundTask(int i, Object obj, boolean z) {
        this.type = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        // Stays null unless a controller is found, which sends control to the InputMethodManager
        // fallback.
        InsetsControllerWrapper insetsController = null;
        switch (this.type) {
            case 0:
                ((InstallationsImpl) this.target).refresh(this.flag);
                return;
            case 1: {
                InstallationsImpl installations = (InstallationsImpl) this.target;
                boolean forceRefresh = this.flag;
                // Static lock shared by all instances; the store read and the later write each
                // happen under it. The lock from ReplyClickListener.acquire is released in finally
                // even if the read throws, and a null lock skips release.
                Object lock = InstallationsImpl.lock;
                PersistedEntry prefsEntry;
                synchronized (lock) {
                    AppInstance appInstance = installations.appInstance;
                    appInstance.ensureActive();
                    ReplyClickListener fileLock = ReplyClickListener.acquire(appInstance.context);
                    try {
                        prefsEntry = installations.entryStore.read();
                    } finally {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                // Set on every path that reaches the listener block: a caught
                // InstallationException, a REGISTER_ERROR result, or a result still NOT_GENERATED
                // or ATTEMPT_MIGRATION.
                Exception failure;
                failed: {
                    PersistedEntry updatedEntry;
                    try {
                        RegistrationStatus status = prefsEntry.status;
                        // An UNREGISTERED or errored entry is registered whatever the flag. A
                        // registered entry without force, and whose validator check is false,
                        // returns here with no write and no listener call.
                        if (status != RegistrationStatus.REGISTER_ERROR && status != RegistrationStatus.UNREGISTERED) {
                            if (!forceRefresh && !installations.validator.shouldWriteFID(prefsEntry)) {
                                return;
                            }
                            updatedEntry = installations.generateAuthToken(prefsEntry);
                        } else {
                            updatedEntry = installations.registerEntry(prefsEntry);
                        }
                    } catch (InstallationException e) {
                        failure = e;
                        // The break skips the write, so the store keeps its prior entry.
                        break failed;
                    }
                    // The new entry is persisted under the same two locks used for the read.
                    synchronized (lock) {
                        AppInstance appInstance = installations.appInstance;
                        appInstance.ensureActive();
                        ReplyClickListener fileLock = ReplyClickListener.acquire(appInstance.context);
                        try {
                            installations.entryStore.write(updatedEntry);
                        } finally {
                            if (fileLock != null) {
                                fileLock.release();
                            }
                        }
                    }
                    synchronized (installations) {
                        if (installations.idListeners.size() != 0 && !TextUtils.equals(prefsEntry.id, updatedEntry.id)) {
                            Iterator iterator = installations.idListeners.iterator();
                            if (iterator.hasNext()) {
                                UrlBuilder.consume(iterator.next());
                                throw null;
                            }
                        }
                    }
                    // The cached fid changes only for a REGISTERED result, under the instance
                    // monitor.
                    if (updatedEntry.status == RegistrationStatus.REGISTERED) {
                        String id = updatedEntry.id;
                        synchronized (installations) {
                            installations.fid = id;
                        }
                    }
                    RegistrationStatus status = updatedEntry.status;
                    if (status == RegistrationStatus.REGISTER_ERROR) {
                        failure = new InstallationException();
                    } else {
                        // Example: a result of NOT_GENERATED yields the IOException below. A
                        // REGISTERED result calls triggerOnSuccess and returns, so no onException
                        // runs.
                        if (status != RegistrationStatus.NOT_GENERATED && status != RegistrationStatus.ATTEMPT_MIGRATION) {
                            installations.triggerOnSuccess(updatedEntry);
                            return;
                        }
                        failure = new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
                    }
                }
                // Listeners that report having handled the failure are dropped.
                synchronized (installations.listenerLock) {
                    Iterator iterator = installations.listeners.iterator();
                    while (iterator.hasNext()) {
                        if (((InstallationListener) iterator.next()).onException(failure)) {
                            iterator.remove();
                        }
                    }
                }
                return;
            }
            default: {
                View view = (View) this.target;
                // With flag false, the insets path is skipped and the fallback runs directly.
                if (this.flag) {
                    WeakHashMap tags = ViewCompatHelper.TAGS;
                    if (Build.VERSION.SDK_INT < 30) {
                        // Below API 30 it unwraps ContextWrapper base contexts until an Activity
                        // appears. It stops at the first Activity even if its window is null. A
                        // chain with no Activity also leaves the controller null.
                        for (Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                            if (context instanceof Activity) {
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    insetsController = new InsetsControllerWrapper(window, view);
                                }
                                break;
                            }
                        }
                    } else {
                        // From API 30 the controller is taken from the view itself.
                        insetsController = InsetsControllerHelper.forView(view);
                    }
                    if (insetsController != null) {
                        insetsController.impl.showInputMethod();
                        return;
                    }
                }
                // Fallback: ask the input method manager directly.
                Context context = view.getContext();
                Object resourceHolder = ResourceHolder.INSTANCE;
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                ResourceColors.getSystemService(context, InputMethodManager.class).showSoftInput(view, 1);
                return;
            }
        }
    }
}

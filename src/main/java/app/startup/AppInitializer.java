/*
 * Process-wide initializer registry. getInstance lazily creates one shared instance,
 * discoverAndInitialize finds Initializer classes named in a metadata bundle, and
 * initializeComponent creates each class after its dependencies and caches the result by class.
 * mDiscovered and mInitialized persist across calls, so a class is created at most once per
 * instance and later requests get the cached object.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.talrorex.pandaunion.R;

import androidx.startup.Initializer;

import errors.WrappedException;

import tracing.TraceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static volatile AppInitializer sInstance;
    public static final Object sLock = new Object();
    public final Context mContext;
    public final HashSet mDiscovered;
    public final HashMap mInitialized;

    public AppInitializer(Context context) {
        // Only the application context is kept, so an activity passed in is not stored.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet();
        mInitialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // This is double-checked locking on a volatile field: the lock is taken only while no
        // instance exists yet.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public final void discoverAndInitialize(Bundle metadata) {
        String startupKey = mContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet components = new HashSet();
                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);
                    // A metadata entry counts when its value equals the androidx_startup string.
                    // Its key is then loaded as a class name, and classes that do not implement
                    // Initializer are skipped.
                    if (startupKey.equals(value)) {
                        Class clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            mDiscovered.add(clazz);
                        }
                    }
                }
                // All components discovered in this pass share one visiting set.
                Iterator iterator = mDiscovered.iterator();
                while (iterator.hasNext()) {
                    Class componentClass = (Class) iterator.next();
                    initializeComponent(componentClass, components);
                }
            } catch (ClassNotFoundException e) {
                throw new WrappedException(e, 1);
            }
        }
    }

    public final Object initializeComponent(Class componentClass, HashSet visiting) {
        boolean traceEnabled = TraceUtils.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(componentClass.getSimpleName());
            }
            // visiting holds the chain of classes currently being built, so meeting a class again
            // means a cycle. For example, if A depends on B and B depends on A, A and then B are
            // added, B's request for A throws here, and the caller receives the error wrapped in
            // WrappedException.
            if (visiting.contains(componentClass)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", componentClass.getName()));
            }
            Object instance;
            if (!mInitialized.containsKey(componentClass)) {
                visiting.add(componentClass);
                try {
                    // Each Initializer needs a no-argument constructor, and any failure here, in a
                    // dependency or in create is wrapped in WrappedException.
                    Initializer initializer = (Initializer) componentClass.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator iterator = dependencies.iterator();
                        while (iterator.hasNext()) {
                            Class dependency = (Class) iterator.next();
                            if (!mInitialized.containsKey(dependency)) {
                                initializeComponent(dependency, visiting);
                            }
                        }
                    }
                    instance = initializer.create(mContext);
                    // A class leaves visiting only after create succeeds, and is then cached.
                    visiting.remove(componentClass);
                    mInitialized.put(componentClass, instance);
                } catch (Throwable t) {
                    throw new WrappedException(t, 1);
                }
            } else {
                instance = mInitialized.get(componentClass);
            }
            return instance;
        } finally {
            Trace.endSection();
        }
    }
}

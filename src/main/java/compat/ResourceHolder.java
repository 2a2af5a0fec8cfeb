package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The lock that guards resource lookups, read before a drawable is loaded, and the permission
 * check. All the lock names refer to the one object.
 */
public final class ResourceHolder {
    public static final Object lock = new Object();
    public static final Object LOCK = lock;
    public static final Object shared = lock;
    public static final Object resource = lock;
    public static final Object instance = lock;
    public static final Object INSTANCE = lock;

    private ResourceHolder() {
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}

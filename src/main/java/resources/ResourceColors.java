/*
 * Looks up a system service by its class, passing straight through to Context.getSystemService.
 */
package resources;

import android.content.Context;

/**
 * System service lookup by class.
 */
public final class ResourceColors {
    private ResourceColors() {
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}

package core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app-wide instance the installations service belongs to: its context and whether it was
 * deleted.
 */
public final class AppInstance {
    public final Context context;
    public final String name;
    public final AtomicBoolean deleted = new AtomicBoolean(false);

    public AppInstance(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
    }

    public void ensureActive() {
        if (deleted.get()) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public void delete() {
        deleted.set(true);
    }
}

/*
 * Gives each lifecycle owner a single coroutine scope, made on first request with a supervisor job
 * on the main dispatcher and cached until the owner is destroyed. On ON_DESTROY the scope is
 * removed from the cache and cancelled; an owner that is already destroyed gets a scope cancelled
 * at once.
 */
package mapper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

/**
 * The coroutine scope of a screen: work launched in it runs on the main dispatcher unless told
 * otherwise and is cancelled when the screen is destroyed. One scope per screen, made on first use.
 */
public final class ChineseTypeMapper {
    /**
     * Weak keys let an owner be collected even if it never reaches ON_DESTROY; the map is read and
     * written only under the class lock.
     */
    private static final Map<LifecycleOwner, CoroutineScope> SCOPES = new WeakHashMap<>();

    private ChineseTypeMapper() {
    }

    public static synchronized CoroutineScope scopeOf(LifecycleOwner owner) {
        CoroutineScope scope = SCOPES.get(owner);
        if (scope != null) {
            return scope;
        }
        Job job = SupervisorKt.SupervisorJob((Job) null);
        CoroutineScope created = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getMain()));
        SCOPES.put(owner, created);
        Lifecycle lifecycle = owner.getLifecycle();
        // An already destroyed owner will not deliver a later ON_DESTROY, so the scope is
        // cancelled here, though it stays cached for this owner.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            CoroutineScopeKt.cancel(created, null);
        } else {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer is detached and the entry dropped before cancelling, so the
                        // cleanup runs only once for this owner.
                        source.getLifecycle().removeObserver(this);
                        forget(source);
                        CoroutineScopeKt.cancel(created, null);
                    }
                }
            });
        }
        return created;
    }

    private static synchronized void forget(LifecycleOwner owner) {
        SCOPES.remove(owner);
    }
}

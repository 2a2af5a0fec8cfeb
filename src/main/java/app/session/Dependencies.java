/*
 * Waits until a subscriber has registered for every added key. addDependency creates a locked
 * mutex per key, and register stores the subscriber and unlocks that mutex once. resolve copies
 * the map, then locks each mutex in turn, suspending on any that are still locked. It collects
 * each subscriber and unlocks the mutex again, so later resolve calls pass straight through.
 */
package app.session;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexImpl;
import subscribers.Subscriber;

/**
 * The subscribers a session waits for. Each key gets a Dependency whose mutex starts locked and is
 * unlocked when its subscriber registers, so resolve suspends until every added key has one.
 */
public final class Dependencies {
    /**
     * The map is synchronized and keeps insertion order, so resolve visits keys in the order they
     * were added.
     */
    public final Map<SubscriberKey, Dependency> dependencies = Collections.synchronizedMap(new LinkedHashMap<>());

    public final void addDependency(SubscriberKey key) {
        if (!dependencies.containsKey(key)) {
            // Adding a key twice keeps the first Dependency, so an already registered subscriber
            // is not lost.
            dependencies.put(key, new Dependency(new MutexImpl(true)));
        }
    }

    public final void register(Subscriber subscriber) {
        Dependency dependency = dependencies.get(subscriber.getSubscriberKey());
        if (dependency == null) {
            throw new IllegalStateException("Cannot register " + subscriber.getSubscriberKey()
                    + " without adding it as a dependency first.");
        }
        // A second register for the same key is ignored. Unlocking the mutex again would fail or
        // release another waiter's lock.
        if (dependency.subscriber != null) {
            return;
        }
        dependency.subscriber = subscriber;
        dependency.mutex.unlock(null);
    }

    /**
     * Suspending: returns the map of every key to its registered subscriber, or
     * COROUTINE_SUSPENDED while a subscriber is still missing. DependencyContinuation carries the
     * loop state between resumptions.
     */
    public final Object resolve(Continuation completion) {
        DependencyContinuation call;
        // A continuation with its top bit set is this call resuming. Clearing the bit restores its
        // saved state, and any other continuation starts a new call.
        if (completion instanceof DependencyContinuation
                && (((DependencyContinuation) completion).continuationState & Integer.MIN_VALUE) != 0) {
            call = (DependencyContinuation) completion;
            call.continuationState -= Integer.MIN_VALUE;
        } else {
            call = new DependencyContinuation(this, completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (call.continuationState == 0) {
            kotlin.ResultKt.throwOnFailure(call.result);
            call.subscriberMap = new LinkedHashMap();
            synchronized (dependencies) {
                // A synchronizedMap must be locked by hand while it is copied. Keys added after
                // this snapshot are not waited for.
                call.map = new LinkedHashMap(dependencies);
            }
            call.it = call.map.entrySet().iterator();
        } else {
            kotlin.ResultKt.throwOnFailure(call.result);
            // Resumed after a lock that had suspended, so that key's subscriber is collected
            // before the loop continues.
            takeSubscriber(call);
        }
        Iterator it = call.it;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Dependency dependency = (Dependency) entry.getValue();
            call.subscriber = (SubscriberKey) entry.getKey();
            call.mutex = dependency.mutex;
            call.savedValue = dependency;
            call.continuationState = 1;
            // With keys A registered and B not, A's lock succeeds at once. B's lock returns
            // COROUTINE_SUSPENDED, and register(B) later resumes the call into state 1.
            if (call.mutex.lock(null, call) == suspended) {
                return suspended;
            }
            takeSubscriber(call);
        }
        // Holds one entry per snapshotted key, each with its registered subscriber.
        return call.subscriberMap;
    }

    private static void takeSubscriber(DependencyContinuation call) {
        Mutex mutex = call.mutex;
        try {
            Subscriber subscriber = ((Dependency) call.savedValue).subscriber;
            if (subscriber == null) {
                throw new IllegalStateException("Subscriber " + call.subscriber + " has not been registered.");
            }
            call.subscriberMap.put(call.subscriber, subscriber);
        } finally {
            // Unlocked even when the subscriber is missing, so the mutex is not left held by this
            // call.
            mutex.unlock(null);
        }
    }
}

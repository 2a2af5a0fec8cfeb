/*
 * Pairs a coroutine mutex with an optional subscriber as a value object. Equality and hash cover
 * both fields, so two instances holding the same mutex and subscriber compare equal.
 */
package app.session;

import checks.Checks;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexImpl;
import subscribers.Subscriber;

public final class Dependency {
    public final Mutex mutex;
    /**
     * Mutable but part of equals and hashCode, so it must not be reassigned while an instance is
     * stored in a hash-based set or used as a map key.
     */
    public Subscriber subscriber;

    public Dependency(MutexImpl mutex) {
        this.mutex = mutex;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) obj;
        if (!Checks.areEqual(this.mutex, dependency.mutex)) {
            return false;
        }
        return Checks.areEqual(this.subscriber, dependency.subscriber);
    }

    @Override
    public final int hashCode() {
        // Multiplies the mutex hash by 31 and adds the subscriber hash. The mutex must be non-null
        // here, and a null subscriber adds 0.
        int hashCode = this.mutex.hashCode() * 31;
        Subscriber currentSubscriber = this.subscriber;
        return hashCode + (currentSubscriber == null ? 0 : currentSubscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ')';
    }
}

/*
 * Holds the saved locals of a suspended call made on a Dependencies owner. When the coroutine
 * resumes, resumeCall hands this object back to owner.resolve, which can continue from the stored
 * mutex, iterator, maps and state value.
 */
package app.session;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;
import suspension.SuspendedCall;

public final class DependencyContinuation extends SuspendedCall {

    public final Dependencies owner;
    public Mutex mutex;
    public SubscriberKey subscriber;
    public Iterator it;
    public Map map;
    public Map subscriberMap;
    public Object savedValue;
    public Object result;

    public int continuationState;

    public DependencyContinuation(Dependencies dependencies, Continuation completion) {
        super(completion);
        this.owner = dependencies;
    }

    // Stores the result, flags the call as resumed and re-enters the owner's suspended call
    @Override
    public final Object resumeCall(Object obj) {
        this.result = obj;
        // Sets only the sign bit, keeping the lower bits that record where the suspended call
        // paused.
        this.continuationState |= Integer.MIN_VALUE;
        return this.owner.resolve(this);
    }
}

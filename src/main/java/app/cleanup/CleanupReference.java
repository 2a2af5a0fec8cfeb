package app.cleanup;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * A phantom reference whose cleanup runs once its referent is collected. references is the set
 * that keeps the tracked references alive.
 */
public final class CleanupReference extends PhantomReference {
    public final Set references;
    public final Runnable cleanup;

    public CleanupReference(Object referent, ReferenceQueue queue, Set references, Runnable cleanup) {
        super(referent, queue);
        this.references = references;
        this.cleanup = cleanup;
        references.add(this);
    }
}

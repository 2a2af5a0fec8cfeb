// Stand-in for Firebase's ExecutorsRegistrar (com.google.firebase:firebase-common): the shared
// background, lite and blocking executors, each made on first use.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;

import y6.q;

public final class ExecutorsRegistrar {
    /** Background work: four threads. */
    public static final q a = new q(() -> Executors.newScheduledThreadPool(4));
    /** Light work: as many threads as processors, at least two. */
    public static final q b = new q(() -> Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));
    /** Blocking work: threads made as needed. */
    public static final q c = new q(Executors::newCachedThreadPool);

    private ExecutorsRegistrar() {
    }
}

// Stand-in for Play services' LifecycleCallback (play-services-base): a callback tied to the
// lifecycle of the activity its host (m) belongs to.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import app.dispatch.LifecycleHost;

public class LifecycleCallback {
    public final LifecycleHost m;

    public LifecycleCallback(LifecycleHost host) {
        this.m = host;
    }

    /** The activity of the host. */
    public Activity a() {
        return m.getActivity();
    }
}

// Stand-in for a Play services call body (the location client's current-location request): no
// location service is present, so kind 1 answers "no location" (a null location).
package com.google.android.gms.internal.measurement;

import app.dispatch.RequestBuilder;
import tasks.TaskImpl;

public final class CurrentLocationCall implements RequestBuilder.Call {
    public final int kind;
    public final Object client;

    public CurrentLocationCall(int kind, Object client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void run(TaskImpl task) {
        if (kind == 1) {
            task.setResult(null);
        } else {
            task.setException(new IllegalStateException("API unavailable"));
        }
    }
}

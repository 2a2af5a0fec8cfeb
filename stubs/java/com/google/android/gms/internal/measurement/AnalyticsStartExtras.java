// Stand-in for a Play services measurement class: the extras analytics was started with (the
// origin q and the launch bundle s).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class AnalyticsStartExtras {
    public final String q;
    public final Bundle s;

    public AnalyticsStartExtras(String origin, Bundle bundle) {
        this.q = origin;
        this.s = bundle;
    }
}

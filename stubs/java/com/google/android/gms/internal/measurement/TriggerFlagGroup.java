// Stand-in for a Play services measurement class: the check of a server-side flag group. No
// flags are fetched; the defaults compiled in apply.
package com.google.android.gms.internal.measurement;

public final class TriggerFlagGroup {
    private TriggerFlagGroup() {
    }

    public static void a() {
    }
}

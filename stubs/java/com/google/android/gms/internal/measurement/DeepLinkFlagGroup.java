// Stand-in for a Play services measurement flag holder that no served artifact holds.
package com.google.android.gms.internal.measurement;

public final class DeepLinkFlagGroup {
    private DeepLinkFlagGroup() {
    }

    /** Makes sure the flag values are loaded; the stand-in has none to load. */
    public static void a() {
    }
}

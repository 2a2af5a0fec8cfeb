// Stand-in for a Play services measurement class: the supplier of the TCF feature flags (n).
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class ga_2 {
    public static final Supplier<ja_2> n = ja_2::new;

    private ga_2() {
    }
}

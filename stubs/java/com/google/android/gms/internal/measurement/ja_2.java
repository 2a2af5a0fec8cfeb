// Stand-in for a Play services measurement class: the TCF feature flags, all at their defaults.
package com.google.android.gms.internal.measurement;

public final class ja_2 {
}

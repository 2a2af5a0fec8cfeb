// Stand-in for Play services' AppMeasurementDynamiteService: the entry point of the analytics
// module, holding the processor (a) that does the work on this device.
package com.google.android.gms.measurement.internal;

import app.measurement.DeepLinkProcessor;

public class AppMeasurementDynamiteService {
    public DeepLinkProcessor a;
}

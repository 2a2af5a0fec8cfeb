// Stand-in for Play services' GoogleApiActivity (play-services-base): the screen that would run a
// connection resolution. Play services are not present, so it reports the resolution as
// cancelled and closes.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;

public class GoogleApiActivity extends Activity {
    public static int n = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

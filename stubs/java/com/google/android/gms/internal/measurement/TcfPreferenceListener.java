// Stand-in for a Play services measurement class: the listener on the default preferences that
// hands TCF consent changes to the consent store (kind 1).
package com.google.android.gms.internal.measurement;

import android.content.SharedPreferences;

import app.measurement.ConsentStore;

public final class TcfPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final Object target;

    public TcfPreferenceListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        ((ConsentStore) target).onTcfPreferenceChanged(preferences, key);
    }
}

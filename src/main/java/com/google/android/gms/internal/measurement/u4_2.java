package com.google.android.gms.internal.measurement;

import android.app.AlertDialog;
import android.util.Log;

import app.tasks.TaskSuccessListener;

/**
 * A callback shared by three owners, chosen by kind.
 * <ul>
 * <li>0 (owner, dialog): told by a package receiver (l) that Play services was installed, it
 * closes the "updating" dialog that was waiting for it.</li>
 * <li>6 (face screen, photo): the success listener of the face image processing.</li>
 * <li>18 (component factory, key): the handle returned for a registered component; the key says
 * which one.</li>
 * </ul>
 */
public final class u4_2 implements TaskSuccessListener {
    public final Object owner;
    public final Object payload;
    public final int kind;

    public u4_2(Object owner, Object payload) {
        this(owner, payload, 0);
    }

    public u4_2(Object owner, Object payload, int kind) {
        this.owner = owner;
        this.payload = payload;
        this.kind = kind;
    }

    /** The awaited package was installed. */
    public void l() {
        if (kind == 0) {
            AlertDialog dialog = (AlertDialog) payload;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 6) {
            // The face screen passes itself and the photo it processed; the step after the
            // processing (upload and analysis) could not be worked out from the callers, so the
            // result is only logged.
            Log.d("####", "face image processed: " + result);
        }
    }
}

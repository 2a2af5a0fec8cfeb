// Stand-in for a Play services measurement class: the remote callback that receives a result
// bundle (f).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface ResultBundleCallback {
    void f(Bundle result) throws RemoteException;
}

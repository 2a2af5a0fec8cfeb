package util;

import android.content.Context;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executor;

import app.storage.LoadCallback;

/**
 * Starts the profile write on the given executor and passes its results to a LoadCallback.
 */
public final class StartupHelper {
    public static final String TAG = "ProfileInstaller";

    /** Logs every result and diagnostic. */
    public static final LoadCallback DEFAULT_OPTIONS = new LoadCallback() {
        @Override
        public void deliver(int resultCode, Object payload) {
            Log.d(TAG, "Profile install result: " + resultCode + (payload == null ? "" : " " + payload));
        }

        @Override
        public void onCompressed() {
            Log.d(TAG, "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    };

    private StartupHelper() {
    }

    /**
     * forceWrite is accepted for the callers' form; the library decides on its own whether the
     * profile for this install was written already.
     */
    public static void launch(Context context, Executor executor, LoadCallback callback, boolean forceWrite) {
        ProfileInstaller.writeProfile(context, executor, new ProfileInstaller.DiagnosticsCallback() {
            @Override
            public void onDiagnosticReceived(int code, Object data) {
                if (code == ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED) {
                    callback.onCompressed();
                }
            }

            @Override
            public void onResultReceived(int code, Object data) {
                callback.deliver(code, data);
            }
        });
    }
}

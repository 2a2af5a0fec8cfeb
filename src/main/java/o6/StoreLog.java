package o6;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The log of one store service ("PlayCore" tag). prefix is put before each message; format
 * formats a message with its arguments behind a prefix; info writes an info line.
 */
public final class StoreLog {
    public static final String TAG = "PlayCore";

    public final String prefix;

    public StoreLog(String name) {
        this.prefix = "UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] " + name + " : ";
    }

    public final void info(String message, Object[] args) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, format(this.prefix, message, args));
        }
    }

    public static String format(String prefix, String message, Object[] args) {
        String text = message;
        if (args != null && args.length > 0) {
            try {
                text = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                Log.e(TAG, "Unable to format ".concat(message), e);
                text = message + " [" + android.text.TextUtils.join(", ", args) + "]";
            }
        }
        return prefix.concat(text);
    }
}

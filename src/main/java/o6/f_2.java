package o6;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The log of one store service ("PlayCore" tag). a is the prefix put before each message; b
 * formats a message with its arguments behind a prefix; the a method writes an info line.
 */
public final class f_2 {
    public static final String TAG = "PlayCore";

    public final String a;

    public f_2(String name) {
        this.a = "UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] " + name + " : ";
    }

    public final void a(String message, Object[] args) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, b(this.a, message, args));
        }
    }

    public static String b(String prefix, String message, Object[] args) {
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

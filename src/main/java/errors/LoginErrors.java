package errors;

import app.compat.CompatUtils;

/**
 * Message for a failed login result code. -1 means there is no message for the code: 0 is
 * success, and positive codes are not login failures.
 */
public final class LoginErrors {
    private LoginErrors() {
    }

    public static int getMessageResId(int code) {
        if (code >= 0) {
            return -1;
        }
        return CompatUtils.getLoginErrorResId(code);
    }
}

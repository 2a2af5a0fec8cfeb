/*
 * Turns a Play services error code into the English text shown to the user.
 */
package app.availability.text;

import android.content.Context;

/**
 * The message shown for a Play services error code.
 */
public final class ErrorStrings {
    private ErrorStrings() {
    }

    public static String getMessage(Context context, int errorCode) {
        switch (errorCode) {
            case 1:
                return "This app won't run without Google Play services, which are missing from your phone.";
            case 2:
                return "This app won't run unless you update Google Play services.";
            case 3:
                return "This app won't run unless you enable Google Play services.";
            case 18:
                return "Google Play services is updating.";
            // Any code other than 1, 2, 3 or 18 gets a generic text carrying the number, e.g. 9
            // gives "There is a problem with Google Play services (error 9)."
            default:
                return "There is a problem with Google Play services (error " + errorCode + ").";
        }
    }
}

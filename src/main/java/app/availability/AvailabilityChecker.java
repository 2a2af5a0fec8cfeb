package app.availability;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.availability.text.ErrorStrings;
import app.dispatch.LifecycleHost;

/**
 * Checks Play services and shows its error dialogs. Play services are not part of this app's
 * world: no resolution (such as a store page) is ever offered.
 */
public class AvailabilityChecker {
    /** The checker the app's screens share. */
    public static final AvailabilityChecker instance = new AvailabilityChecker();

    /**
     * 0 when Play services are installed in at least minVersion, 2 when installed in an older
     * version, 1 when they are not installed.
     */
    public int checkAvailability(Context context, int minVersion) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return info.versionCode >= minVersion ? 0 : 2;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** An intent that would fix the error; none is offered. */
    public Intent getErrorResolution(int errorCode, Context context, String trackingSource) {
        return null;
    }

    /** Shows the error message; canceling it tells the listener. */
    public boolean showErrorDialog(Activity activity, LifecycleHost host, int errorCode, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(ErrorStrings.getMessage(activity, errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        showDialog(activity, dialog, "GooglePlayServicesErrorDialog", cancelListener);
        return true;
    }

    public static void showDialog(Activity activity, Dialog dialog, String tag, DialogInterface.OnCancelListener cancelListener) {
        dialog.setOnCancelListener(cancelListener);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}

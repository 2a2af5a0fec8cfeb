// Stand-in for com.google.android.gms.common.api.Status (Google Play services base), which no
// served artifact holds: only what this app touches.
package com.google.android.gms.common.api;

public final class Status {
    /** The API is not available on this device (code 17). */
    public static final Status q = new Status(17, "API not available");

    public final int statusCode;
    public final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public final boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public final String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=null, message=" + statusMessage + "}";
    }
}

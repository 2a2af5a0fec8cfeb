package h4;

import com.google.android.gms.common.api.Status;

/**
 * Failure of a Play services call, carrying its Status.
 */
public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
        this.status = status;
    }
}

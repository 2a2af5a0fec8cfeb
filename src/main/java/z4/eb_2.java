package z4;

import app.feedback.FeedbackStatus;

/** Looks up a feedback record's status by the number the server sends. */
public final class eb_2 {

    private eb_2() {
    }

    /** The status with this code; a code the app does not know counts as received (0). */
    public static FeedbackStatus i(int code) {
        for (FeedbackStatus status : FeedbackStatus.values()) {
            if (status.code == code) {
                return status;
            }
        }
        return FeedbackStatus.RECEIVED;
    }
}

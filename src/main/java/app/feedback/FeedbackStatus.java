/*
 * Feedback lifecycle states, each carrying a numeric code equal to its declaration position, from
 * 0 to 6.
 */
package app.feedback;

public enum FeedbackStatus {
    RECEIVED(0),
    PENDING(1),
    CONFIRMED(2),
    IN_PROGRESS(3),
    RESOLVED(4),
    CLOSED(5),
    REJECTED(6);

    public final int code;

    FeedbackStatus(int i) {
        this.code = i;
    }
}

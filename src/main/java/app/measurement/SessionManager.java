package app.measurement;

/**
 * Tracks the engagement of the current session.
 */
public final class SessionManager extends ComponentBase {
    /** Time since the session's last activity. */
    public static final class SessionTimer {
        public long startTime = System.currentTimeMillis();

        public void reset() {
            startTime = System.currentTimeMillis();
        }
    }

    public final SessionTimer sessionTimer = new SessionTimer();

    public SessionManager(Object owner) {
        super(owner);
    }
}

package app.installation;

/**
 * Raised when an installation can't be registered or its token can't be made.
 */
public final class InstallationException extends Exception {
    public InstallationException() {
        super("Firebase Installations Service is unavailable. Please try again later.");
    }

    public InstallationException(String message) {
        super(message);
    }
}

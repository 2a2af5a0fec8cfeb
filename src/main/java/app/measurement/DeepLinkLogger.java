package app.measurement;

import android.util.Log;

import app.logging.LogWriter;

/**
 * The analytics log: one LogWriter for each level, all writing under the tag "FA".
 * debugLogger and errorLogger are the debug and error levels under the names some callers use.
 */
public final class DeepLinkLogger {
    public final LogWriter verbose = new LogWriter(Log.VERBOSE);
    public final LogWriter debug = new LogWriter(Log.DEBUG);
    public final LogWriter info = new LogWriter(Log.INFO);
    /** Notable events, logged at info level. */
    public final LogWriter notice = new LogWriter(Log.INFO);
    public final LogWriter warn = new LogWriter(Log.WARN);
    public final LogWriter error = new LogWriter(Log.ERROR);
    public final Level debugLogger = new Level(debug);
    public final Level errorLogger = new Level(error);

    /**
     * A level with the two message forms the data-collection switch logs.
     */
    public static final class Level {
        public final LogWriter writer;

        public Level(LogWriter writer) {
            this.writer = writer;
        }

        public void logMessage(String message, Object value) {
            writer.logWithValue(message, value);
        }

        public void logMismatch(Object first, Object second, String message) {
            writer.logWithValues(first, second, message);
        }
    }
}

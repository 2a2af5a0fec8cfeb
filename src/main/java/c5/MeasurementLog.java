package c5;

import android.util.Log;

/** The measurement log: r for errors, u for warnings, x for debug lines, y for verbose lines. */
public final class MeasurementLog {
    public final Level r = new Level(Log.ERROR);
    public final Level u = new Level(Log.WARN);
    public final Level x = new Level(Log.DEBUG);
    public final Level y = new Level(Log.VERBOSE);

    /** One level of the log; each form writes the message followed by its values. */
    public static final class Level {
        public final int priority;

        public Level(int priority) {
            this.priority = priority;
        }

        public void a(Object first, Object second, String message) {
            write(message + ": " + first + ", " + second);
        }

        public void b(String message) {
            write(message);
        }

        public void c(String message, Object value) {
            write(message + ": " + value);
        }

        public void d(String message, Object first, Object second, Object third) {
            write(message + ": " + first + ", " + second + ", " + third);
        }

        private void write(String text) {
            if (Log.isLoggable("FA", priority)) {
                Log.println(priority, "FA", text);
            }
        }
    }
}

package app.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.metrics.PersistedState;

/**
 * Kind 0: the window of the next metrics report, from the last upload time kept in
 * global_log_event_state (now when there is none) to now.
 */
public final class TimeWindowAction implements EventStoreAction {
    public final int kind;
    public final long now;

    public TimeWindowAction(int kind, long now) {
        this.kind = kind;
        this.now = now;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        Cursor cursor = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
        try {
            long start = now;
            if (cursor.moveToNext()) {
                start = cursor.getLong(0);
            } else {
                db.execSQL("INSERT INTO global_log_event_state (last_metrics_upload_ms) VALUES (?)", new Object[]{now});
            }
            return new PersistedState(start, now);
        } finally {
            cursor.close();
        }
    }
}

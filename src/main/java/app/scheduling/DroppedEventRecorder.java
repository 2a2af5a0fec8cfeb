/*
 * Adds a count of dropped events to log_event_dropped, keyed by log source and reason number.
 * CursorAction runs it through SQLiteEventStore.h, so the check and the write share one
 * transaction.
 */
package app.scheduling;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.metrics.DropReason;
import app.persistence.EventStoreAction;

/** Adds count dropped events of a transport for a reason to log_event_dropped. */
public final class DroppedEventRecorder implements EventStoreAction {
    public final long count;
    public final String transportName;
    public final DropReason reason;

    public DroppedEventRecorder(long count, String transportName, DropReason reason) {
        this.count = count;
        this.transportName = transportName;
        this.reason = reason;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        String[] args = {transportName, Integer.toString(reason.number)};
        // Only existence matters here: the query returns one row when a (log_source, reason) row
        // is already stored.
        Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        try {
            if (cursor.getCount() > 0) {
                // The count is added to the stored total rather than replacing it. A stored 3 plus
                // a count of 2 leaves 5.
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                        new Object[]{count, transportName, reason.number});
            } else {
                // The first drop for this source and reason starts the row at count.
                db.execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)",
                        new Object[]{transportName, reason.number, count});
            }
        } finally {
            cursor.close();
        }
        // The step has no result, so h returns null for it.
        return null;
    }
}

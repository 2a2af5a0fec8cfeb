package app.persistence;

import android.database.Cursor;

import app.metrics.DropReason;
import app.scheduling.DroppedEventRecorder;

/**
 * Reads a cursor for the store. Kind 2: rows of (count, transport name) of events that failed too
 * often; each count is recorded as dropped for MAX_RETRIES_REACHED.
 */
public final class CursorAction implements EventStoreAction {
    public final SQLiteEventStore store;
    public final int kind;

    public CursorAction(SQLiteEventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            long count = cursor.getInt(0);
            String name = cursor.getString(1);
            store.h(new DroppedEventRecorder(count, name, DropReason.MAX_RETRIES_REACHED));
        }
        return null;
    }
}

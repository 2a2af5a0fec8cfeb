package app.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.function.Supplier;

import app.event.Encoding;
import app.priority.PriorityMapper;
import app.time.Clock;
import app.transport.TransportContext;

/**
 * The store of events waiting to be sent, in SQLite: the database (a()), its size limits (p), the
 * wall clock (n) and the app's name for reports (q). h runs one step in a transaction.
 */
public final class SQLiteEventStore {
    /** The encoding of payloads stored without one. */
    public static final Encoding r = new Encoding("proto");

    private final SQLiteOpenHelper helper;
    public final StoreConfig p;
    public final Object n;
    public final Supplier<String> q;

    public SQLiteEventStore(SQLiteOpenHelper helper, StoreConfig config, Clock wallClock, Supplier<String> appName) {
        this.helper = helper;
        this.p = config;
        this.n = wallClock;
        this.q = appName;
    }

    public SQLiteDatabase a() {
        return helper.getWritableDatabase();
    }

    /** Runs the step with the database inside one transaction and gives its result. */
    public Object h(EventStoreAction action) {
        SQLiteDatabase db = a();
        db.beginTransaction();
        try {
            Object result = action.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** The row id of a destination in transport_contexts, or null when it has none yet. */
    public static Long g(SQLiteDatabase db, TransportContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        String priority = String.valueOf(PriorityMapper.toInt(context.c));
        String[] args;
        if (context.b != null) {
            selection.append(" and extras = ?");
            args = new String[]{context.a, priority, Base64.encodeToString(context.b, Base64.DEFAULT)};
        } else {
            selection.append(" and extras is null");
            args = new String[]{context.a, priority};
        }
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, selection.toString(), args, null, null, null);
        return (Long) E(cursor, c -> ((Cursor) c).moveToNext() ? Long.valueOf(((Cursor) c).getLong(0)) : null);
    }

    /** Reads the cursor with the step and closes it. */
    public static Object E(Cursor cursor, EventStoreAction action) {
        try {
            return action.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}

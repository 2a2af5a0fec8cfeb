package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrorex.pandaunion.main.MainApplication;

/**
 * The app's local SQLite store.
 * <ul>
 * <li>tb_case_reply: one row for each reply received over SignalR and not yet read, keyed by the
 * case (caseId) and the sender (sendId). Opening a case's reply thread deletes its rows; any row
 * left shows the red dot on the workspace tab and the badge on the case's row.</li>
 * <li>tb_chat_message: the AI assistant's stored question and answer pairs (messageId, ask,
 * answer).</li>
 * </ul>
 */
public final class CaseReplyDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "case_reply.db";
    public static final int DATABASE_VERSION = 1;

    public static CaseReplyDbHelper instance = null;

    public CaseReplyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Created on first use with the application context, so MainApplication.onCreate must have run.
     */
    public synchronized static CaseReplyDbHelper getInstance() {
        if (instance == null) {
            instance = new CaseReplyDbHelper(MainApplication.instance.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_case_reply ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "caseId TEXT, "
                + "sendId TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_chat_message ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "messageId TEXT, "
                + "ask TEXT, "
                + "answer TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tb_case_reply");
        db.execSQL("DROP TABLE IF EXISTS tb_chat_message");
        onCreate(db);
    }

    /**
     * Records a reply received for the case from the sender. Blank ids are not stored.
     */
    public final void addReply(String caseId, String sendId) {
        if (AppUtils.isBlank(caseId) || AppUtils.isBlank(sendId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("caseId", caseId);
        values.put("sendId", sendId);
        getWritableDatabase().insert("tb_case_reply", null, values);
    }

    /**
     * Marks the case's replies from the sender as read by deleting their rows.
     */
    public final void deleteReply(String caseId, String sendId) {
        if (AppUtils.isBlank(caseId)) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        if (AppUtils.isBlank(sendId)) {
            db.delete("tb_case_reply", "caseId=?", new String[]{caseId});
        } else {
            db.delete("tb_case_reply", "caseId=? and sendId=?", new String[]{caseId, sendId});
        }
    }

    /**
     * True when any unread reply is stored.
     */
    public final boolean hasCaseReplies() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT count(*) FROM tb_case_reply", null);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }
}

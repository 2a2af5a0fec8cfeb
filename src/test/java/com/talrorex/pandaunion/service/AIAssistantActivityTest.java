/*
 * Covers the AI assistant chat screen. A sent question is answered by the server and stored as a
 * row of tb_chat_message in the CaseReplyDbHelper database, and stored rows load back with the
 * lowest messageId first. Blank input and input over 200 characters are refused, and a failed
 * request still yields an answer entry. send() types into the input box, clicks send and drains
 * the main looper; tests that reach the network then wait until hasPendingRequest clears. The
 * helper singleton is reset before each test, so no rows carry over between tests.
 */
package com.talrorex.pandaunion.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.support.CaseReplyDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: the AI assistant chat and its stored question/answer pairs. */
@RunWith(RobolectricTestRunner.class)
public class AIAssistantActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void freshStore() {
        // Clearing the singleton makes the next getInstance() open a new helper for this test's
        // run.
        CaseReplyDbHelper.instance = null;
    }

    private AIAssistantActivity start() {
        AIAssistantActivity activity = Robolectric.buildActivity(AIAssistantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AIAssistantActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void send(AIAssistantActivity activity, String text) {
        activity.inputLayout.inputBox.setText(text);
        activity.inputLayout.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aQuestionGetsTheHelpDesksAnswerAndThePairIsStored() {
        stand.signIn("en");
        AIAssistantActivity activity = start();
        send(activity, "How do I reset my password?");
        // The box is cleared as soon as the question is sent, before the answer arrives.
        assertEquals("", activity.inputLayout.inputBox.getText().toString());
        StandInServerRule.await(() -> !activity.hasPendingRequest);

        // One entry holds both sides of the exchange: the question in text and the answer in
        // remark.
        assertEquals(1, activity.messages.size());
        String answer = activity.messages.get(0).remark;
        assertTrue(answer, answer.contains("Forgot password"));

        // Reads the table directly to check what was stored, not just what the screen holds.
        Cursor cursor = CaseReplyDbHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT messageId, ask, answer FROM tb_chat_message", null);
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals(activity.messages.get(0).id, cursor.getString(0));
            assertEquals("How do I reset my password?", cursor.getString(1));
            assertEquals(answer, cursor.getString(2));
            // A false moveToNext proves exactly one row was stored; finally closes the cursor even
            // when an assertion fails.
            assertFalse(cursor.moveToNext());
        } finally {
            cursor.close();
        }
    }

    @Test
    public void storedPairsComeBackOldestFirst() {
        SQLiteDatabase db = CaseReplyDbHelper.getInstance().getWritableDatabase();
        // The rows are inserted in reverse order, with 200 before 100, so the expected order can
        // only come from the screen's sorting and not from insertion order.
        for (String[] row : new String[][]{{"1700000000200", "second", "b"}, {"1700000000100", "first", "a"}}) {
            ContentValues values = new ContentValues();
            values.put("messageId", row[0]);
            values.put("ask", row[1]);
            values.put("answer", row[2]);
            db.insert("tb_chat_message", null, values);
        }
        AIAssistantActivity activity = start();
        assertEquals(2, activity.messages.size());
        assertEquals("first", activity.messages.get(0).text);
        assertEquals("a", activity.messages.get(0).remark);
        assertEquals("second", activity.messages.get(1).text);
        assertEquals(2, activity.adapter.a());
    }

    @Test
    public void blankInputIsNotSent() {
        stand.signIn("en");
        AIAssistantActivity activity = start();
        // Whitespace and a newline count as blank: nothing is sent, the box stays enabled and no
        // request is pending.
        send(activity, " \n  ");
        assertTrue(activity.inputLayout.inputBox.isEnabled());
        assertTrue(activity.messages.isEmpty());
        assertFalse(activity.hasPendingRequest);
    }

    @Test
    public void textOver200CharactersIsRefusedWithATip() {
        stand.signIn("en");
        AIAssistantActivity activity = start();
        // new char[201] holds 201 '\0' characters; the replace turns them into 201 'a's, one over
        // the 200 limit.
        String longText = new String(new char[201]).replace('\0', 'a');
        send(activity, longText);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refused text stays in the box, and no entry is added.
        assertEquals(longText, activity.inputLayout.inputBox.getText().toString());
        assertTrue(activity.messages.isEmpty());
    }

    @Test
    public void aFailedRequestAnswersWithTheErrorTextAndFreesTheInput() {
        stand.signIn("en");
        AIAssistantActivity activity = start();
        // Stopping the server before sending makes the request fail.
        stand.server.stop();
        send(activity, "How do I add a scanner?");
        StandInServerRule.await(() -> !activity.hasPendingRequest);
        assertEquals(1, activity.messages.size());
        // The failure becomes an answer whose remark is the unexpected_error string, and the input
        // is enabled again.
        assertEquals(activity.getString(R.string.unexpected_error), activity.messages.get(0).remark);
        assertTrue(activity.inputLayout.inputBox.isEnabled());
    }
}

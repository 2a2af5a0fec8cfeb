/*
 * Shows a chat screen of question-and-answer pairs kept in the tb_chat_message table, and stores
 * each new answer there. onCreate wires the navigation bar, a window layout listener, the message
 * list with its adapter, and the input row's listeners, then fills messages from the database,
 * sorts it and scrolls. messages is the list that onCreate fills and saveAnswer changes.
 * saveAnswer and scrollToBottom both depend on onCreate having set adapter and messageList first.
 */
package com.talrorex.pandaunion.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.ScreenTextWatcher;
import androidx.appcompat.widget.ScreenFocusHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.NavigationRequestCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.caselist.listeners.MultiTypeAdapter;
import app.caselist.listeners.ReplyScrollListener;

import app.clinic.model.PendingMessage;

import helpers.ListComparator;

import app.feedback.KeyboardVisibilityListener;
import app.feedback.SendButtonClickListener;

import app.support.AppColors;
import app.support.CaseReplyDbHelper;
import app.support.AppUtils;

import tasks.DispatchRunnable;

public class AIAssistantActivity extends BaseActivity {
    public static final int DEFAULT_POSITION = 0;
    public ChatInputLayout inputLayout = null;
    public RecyclerView messageList = null;
    public MultiTypeAdapter adapter = null;
    public int pendingIndex = 0;
    /**
     * Final, so the same list instance stays in place: onCreate appends to it and sorts it in
     * place, and saveAnswer edits its last element.
     */
    public final ArrayList<PendingMessage> messages = new ArrayList<>();
    public boolean hasPendingRequest = false;

    /**
     * Returns with nothing changed when the answer is blank or the list is empty. Otherwise the
     * answer goes into the last element's remark. A row with that element's id, question and
     * answer is inserted only when the id is not blank, but adapter.d() runs in either case.
     */
    public final void saveAnswer(final String message) {
        if (AppUtils.isBlank(message)) {
            return;
        }

        int size = messages.size();
        if (size <= 0) {
            return;
        }

        PendingMessage pendingMessage = messages.get(size-1);
        if (!AppUtils.isBlank(message)) {
            pendingMessage.remark = message;
        }
        SQLiteOpenHelper dbHelper = CaseReplyDbHelper.getInstance();
        if (!AppUtils.isBlank(pendingMessage.id)) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            if (writableDatabase != null) {
                ContentValues values = new ContentValues();
                values.put("messageId", pendingMessage.id);
                values.put("ask", pendingMessage.text);
                values.put("answer", pendingMessage.remark);
                writableDatabase.insert("tb_chat_message", null, values);
            }
        }
        adapter.d();
    }

    /**
     * Posting puts the DispatchRunnable on the main thread's message queue, so it runs later
     * rather than during this call. This happens only when an adapter exists and adapter.a() is
     * above zero, so before onCreate sets adapter this does nothing.
     */
    public final void scrollToBottom() {
        if (adapter != null && adapter.a() > 0) {
            messageList.post(new DispatchRunnable(10, this));
        }
    }

    @Override
    public void onClickBackButton(View sender) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_assistant);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {

            navigationBar.setup(new NavigationRequestCallback(21,this));

            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.ai_assistant));
        }

        // A global layout listener on the window's root view is called after every layout pass of
        // the whole window.
        View rootView = getWindow().getDecorView().getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, rootView));

        // messageList and adapter must be set before the load below, because scrollToBottom at the
        // end posts on messageList and reads adapter.
        messageList = findViewById(R.id.message_list);
        adapter = new MultiTypeAdapter(3, this);
        messageList.setAdapter(adapter);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        messageList.setLayoutManager(layout);
        messageList.setOnTouchListener(new ScreenTouchHandler(13, this));
        messageList.addOnScrollListener(new ReplyScrollListener(this, layout, 1));

        inputLayout = findViewById(R.id.input_layout);
        if (inputLayout != null) {
            inputLayout.sendButton.setOnClickListener(new SendButtonClickListener(this));
            inputLayout.inputBox.setOnFocusChangeListener(new ScreenFocusHandler(3, this));
            inputLayout.inputBox.addTextChangedListener(new ScreenTextWatcher(6, this));
        }

        // load the latest 20 stored messages
        SQLiteDatabase readableDatabase = CaseReplyDbHelper.getInstance().getReadableDatabase();
        ArrayList<PendingMessage> backupMessages = null;
        if (readableDatabase != null) {
            // Rows come highest messageId first, and LIMIT caps the read: with 35 stored rows,
            // only the top 20 by messageId are read. The sort below sets the final order.
            Cursor cursor = readableDatabase.rawQuery("SELECT * FROM tb_chat_message ORDER BY messageId DESC LIMIT 20",
                    null);
            backupMessages = new ArrayList<>();
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing;
                // the finally block still closes the cursor.
                int messageIdIndex = cursor.getColumnIndexOrThrow("messageId");
                int askIndex = cursor.getColumnIndexOrThrow("ask");
                int answerIndex = cursor.getColumnIndexOrThrow("answer");
                while (cursor.moveToNext()) {
                    String messageId = cursor.getString(messageIdIndex);
                    String ask = cursor.getString(askIndex);
                    String answer = cursor.getString(answerIndex);
                    PendingMessage pendingMessage = new PendingMessage();
                    pendingMessage.id = messageId;
                    pendingMessage.text = ask;
                    pendingMessage.remark = answer;
                    backupMessages.add(pendingMessage);
                }
            } finally {
                cursor.close();
            }
        }
        // backupMessages stays null only when no readable database was returned. messages is then
        // left as it was, but it is still sorted, refreshed and scrolled.
        if (backupMessages != null) {
            messages.addAll(backupMessages);
        }
        Collections.sort(messages, new ListComparator(4, this));
        adapter.d();
        scrollToBottom();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}

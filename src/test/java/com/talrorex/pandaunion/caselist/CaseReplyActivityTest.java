package com.talrorex.pandaunion.caselist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.talrorex.pandaunion.R;

import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.CaseListFragmentTest;
import app.clinic.model.CaseReply;
import app.support.CaseReplyDbHelper;
import app.support.SignalRManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the reply thread of a case, opened from the case detail's reply button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseReplyActivityTest {

    /**
     * A fresh rule per test, since JUnit creates a new instance of the class for each test method.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule();

    /** The case JSON the case list hands to the detail, which hands it on to the thread unchanged. */
    private String firstCaseJson() {
        CaseListFragment list = CaseListFragmentTest.showList();
        // The intent from tapping row 0 is the one the detail screen would receive. Only its case
        // JSON extra is kept.
        return CaseListFragmentTest.tapRow(list, 0).getStringExtra("case_data_json_key");
    }

    private CaseReplyActivity openThread(String caseJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseReplyActivity.class);
        intent.putExtra("case_data_json_key", caseJson);
        // setup() runs the activity through create, start and resume. The idle then runs posted
        // main-looper work before waiting for the replies.
        CaseReplyActivity thread = Robolectric.buildActivity(CaseReplyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The replies load asynchronously, so this waits until at least one is present. A case
        // with no replies would keep this waiting.
        StandInServerRule.await(() -> !thread.replies.isEmpty());
        return thread;
    }

    private static List<String> bodies(CaseReplyActivity thread) {
        List<String> list = new ArrayList<>();
        // Read by index: the app adds to the list on the request's thread while the test looks.
        for (int i = 0; i < thread.replies.size(); i++) {
            list.add(((CaseReply) thread.replies.get(i)).body);
        }
        return list;
    }

    private JSONArray serverReplies(String caseId) throws Exception {
        String page = stand.callAs("en_clinic", "Panda2024en", "POST", "/ios/replypage",
                new JSONObject().put("pageIndex", 1).put("pageSize", 50).put("keyword", caseId).toString());
        // The replies are the "records" array inside "data".
        return new JSONObject(page).getJSONObject("data").getJSONArray("records");
    }

    @Test
    public void theThreadShowsTheRepliesOfTheCase() {
        stand.signIn("en");
        CaseReplyActivity thread = openThread(firstCaseJson());
        assertEquals(2, thread.replies.size());
        assertTrue(bodies(thread).contains("Scan uploaded, please check the margins on the lower arch."));
        assertTrue(bodies(thread).contains("Received. The margins look good, we will start the design today."));
        // The case's picture is shown at the right of the title bar.
        StandInServerRule.await(() -> thread.findViewById(R.id.right_button).getVisibility() == View.VISIBLE);
        // From the login on, the clinic's own reply is a right-hand row (0), the lab's a left-hand one (2).
        int own = bodies(thread).indexOf("Scan uploaded, please check the margins on the lower arch.");
        assertEquals(0, thread.adapter.c(own));
        assertEquals(2, thread.adapter.c(1 - own));
    }

    @Test
    public void aTypedReplyIsSentAndShown() throws Exception {
        stand.signIn("en");
        CaseReplyActivity thread = openThread(firstCaseJson());
        thread.inputLayout.inputBox.setText("Please shorten the crown by 0.2 mm.");
        thread.inputLayout.sendButton.performClick();
        // Sending is asynchronous, so this waits until the new body appears in the screen's list
        // before reading the server.
        StandInServerRule.await(() -> bodies(thread).contains("Please shorten the crown by 0.2 mm."));
        JSONArray held = serverReplies(thread.caseId);
        // Two seeded replies plus the one just sent.
        assertEquals(3, held.length());
        // The new reply is expected at index 0, so the server must list the newest reply first.
        assertEquals("Please shorten the crown by 0.2 mm.", held.getJSONObject(0).getString("replyBody"));
    }

    /** The picture that the row of the reply at index shows, once its download is in. */
    private static Bitmap rowPicture(CaseReplyActivity thread, int index) {
        // Scrolling makes the layout manager lay out the row. Until it does, findViewByPosition
        // returns null.
        thread.replyList.scrollToPosition(index);
        StandInServerRule.await(() -> {
            // The row may not exist yet, or its image may still be loading. Only a BitmapDrawable
            // in the content image ends the wait.
            View row = thread.replyList.getLayoutManager().findViewByPosition(index);
            ImageView picture = row == null ? null : row.findViewById(R.id.content_image);
            return picture != null && picture.getDrawable() instanceof BitmapDrawable;
        });
        // The view is looked up again because the lambda's local variables are not visible here.
        ImageView picture = thread.replyList.getLayoutManager().findViewByPosition(index).findViewById(R.id.content_image);
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    @Test
    public void aPictureFromTheAlbumIsSentAndShownInItsRow() throws Exception {
        stand.signIn("en");
        String caseJson = firstCaseJson();
        CaseReplyActivity thread = openThread(caseJson);
        // The add button opens a chooser dialog. The idle lets it show before the latest dialog is
        // taken.
        thread.inputLayout.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started for a result. Its intent is kept so that the result can be
        // delivered back against it.
        Intent album = shadowOf(thread).getNextStartedActivityForResult().intent;
        Bitmap sent = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        // A plain 200 by 120 image with red 230 and green 120. Both sizes and colours are checked
        // again on the shown rows.
        sent.eraseColor(Color.rgb(230, 120, 20));
        File file = new File(thread.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 into the cache directory. The file's URI then stands in as the
            // picked image.
            sent.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(thread).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A third reply and a finished upload show that the picture was both sent and added to the
        // list.
        StandInServerRule.await(() -> thread.replies.size() == 3 && !thread.uploading);
        assertEquals(3, serverReplies(thread.caseId).length());

        // Runs the checks twice: once on the screen that sent the picture, and once on a newly
        // opened thread that reloads the replies from the server.
        for (CaseReplyActivity shown : new CaseReplyActivity[]{thread, openThread(caseJson)}) {
            StandInServerRule.await(() -> shown.replies.size() == 3);
            int index = -1;
            for (int i = 0; i < shown.replies.size(); i++) {
                // After the loop, index holds the last reply whose imageUrl is non-empty, or -1 if
                // none has one.
                index = ((CaseReply) shown.replies.get(i)).imageUrl.isEmpty() ? index : i;
            }
            Bitmap picture = rowPicture(shown, index);
            // Checks that the shown picture keeps the 200:120 shape, allowing a difference up to
            // the width. For example, a 100 by 60 bitmap gives 200*60 = 120*100 = 12000.
            assertEquals(200 * picture.getHeight(), 120 * picture.getWidth(), picture.getWidth());
            int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            // JPEG compression and scaling move colours a little, so red and green only need to be
            // within 12 of 230 and 120.
            assertTrue(Math.abs(Color.red(middle) - 230) < 12 && Math.abs(Color.green(middle) - 120) < 12);
        }
    }

    @Test
    public void aBlankReplyIsClearedAndNotSent() throws Exception {
        stand.signIn("en");
        CaseReplyActivity thread = openThread(firstCaseJson());
        // Text made only of spaces and a line break.
        thread.inputLayout.inputBox.setText("   \n ");
        thread.inputLayout.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", thread.inputLayout.inputBox.getText().toString());
        assertFalse(thread.uploading);
        // Still only the two seeded replies on the server, so nothing was sent.
        assertEquals(2, serverReplies(thread.caseId).length());
    }

    @Test
    public void aLiveReplyFromTheLabIsStoredUnreadAndShownInTheThread() throws Exception {
        stand.signIn("en");
        String caseJson = firstCaseJson();
        String caseId = new JSONObject(caseJson).getString("id");
        SignalRManager hub = SignalRManager.getInstance();
        hub.connect();
        // Waits until the hub is connected and no longer connecting, so the reply posted next is
        // pushed to a live connection.
        StandInServerRule.await(() -> hub.connection != null && !hub.connecting
                && hub.connection.getConnectionState() == com.microsoft.signalr.HubConnectionState.CONNECTED);

        // The lab side posts a reply to the same case directly on the server, with an empty image
        // URL.
        stand.callAs("lab_partner", "Panda2024lab", "POST", "/ios/casereply", new JSONObject().put("caseId", caseId)
                .put("replyBody", "The design is ready for your review.").put("imageUrl", "").toString());
        // The pushed reply is stored in the local reply database before the thread is ever opened.
        StandInServerRule.await(() -> CaseReplyDbHelper.getInstance().hasCaseReplies());

        CaseReplyActivity thread = openThread(caseJson);
        StandInServerRule.await(() -> bodies(thread).contains("The design is ready for your review."));
        // The thread is titled with the other side and opening it cleared its unread row.
        assertEquals("Precision Dental Lab", thread.navigationBar.titleView.getText().toString());
        // Opening the thread must leave no stored case replies.
        assertFalse(CaseReplyDbHelper.getInstance().hasCaseReplies());
        // The flag is set before stopping. blockingAwait waits for the stop to complete, so the
        // connection does not carry over into later tests.
        hub.manualDisconnect = true;
        hub.connection.stop().blockingAwait();
    }
}

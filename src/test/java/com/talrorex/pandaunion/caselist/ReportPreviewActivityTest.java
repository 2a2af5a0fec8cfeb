/*
 * Tests of the edited report's preview, its QR share, and the report settings reached from the
 * share screen. preview() signs in and drives the whole chain with a note and a cover value:
 * report, note screen, case-details screen, issue screen, preview. It then waits until the
 * preview's action buttons exist. Dialog options are found with withText, which needs an exact
 * match on a shown text view, and the waiting and screen-following helpers come from
 * DiagnosisActivityTest. serverSettings reads the clinic's saved report settings straight from the
 * server, so the settings test can check what was stored.
 */
package com.talrorex.pandaunion.caselist;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.caselist.listeners.AppState;
import app.clinic.model.CaseRecord;
import app.clinic.model.SessionManager;
import app.support.AppUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.talrorex.pandaunion.caselist.DiagnosisActivityTest.firstCase;
import static com.talrorex.pandaunion.caselist.DiagnosisActivityTest.follow;
import static com.talrorex.pandaunion.caselist.DiagnosisActivityTest.runUntil;
import static com.talrorex.pandaunion.caselist.DiagnosisActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the edited report's preview, its share link and QR code, and the report settings. */
@RunWith(RobolectricTestRunner.class)
public class ReportPreviewActivityTest {

    /**
     * A fresh rule per test, since JUnit creates a new instance of the class for each test method.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule();

    /** From the case's diagnosis through the three edit screens to the preview, with a note and a cover value. */
    private ReportPreviewActivity preview() throws Exception {
        stand.signIn("en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisActivity.class);
        intent.putExtra("case_data_json_key", new CaseRecord(firstCase(stand)).toJsonString());
        DiagnosisActivity report = Robolectric.buildActivity(DiagnosisActivity.class, intent).setup().get();
        runUntil(() -> report.actionBarLayout != null, 60_000);
        ((ViewGroup) report.actionBarLayout.getChildAt(0)).getChildAt(0).performClick();
        DiagnosisEditActivity edit = follow(report, DiagnosisEditActivity.class);
        runUntil(() -> edit.editText != null, 30_000);
        edit.editText.setText("Recheck in two weeks");
        edit.nextButton.performClick();
        DiagnosisEdit2Activity edit2 = follow(edit, DiagnosisEdit2Activity.class);
        runUntil(() -> edit2.coverEditText != null, 30_000);
        // A cover value with two decimals. It must show up unchanged in the preview.
        edit2.coverEditText.setText("2.25");
        edit2.nextBtn.performClick();
        DiagnosisEdit3Activity edit3 = follow(edit2, DiagnosisEdit3Activity.class);
        edit3.nextBtn.performClick();
        ReportPreviewActivity preview = follow(edit3, ReportPreviewActivity.class);
        runUntil(() -> preview.actionButtonsFrame != null, 60_000);
        return preview;
    }

    private static View withText(View view, String text) {
        // A match must be a text view that StandInServerRule reports as shown and whose whole text
        // equals the given one.
        if (view instanceof TextView && StandInServerRule.shows(view) && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first over the children, returning the first match found, or null.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View actionButton(ReportPreviewActivity preview, int index) {
        // The tests use index 0 as the back button and index 2 as the share button.
        return ((ViewGroup) preview.actionButtonsFrame.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void theQrShareStoresTheReportAndOpensTheSharePage() throws Exception {
        ReportPreviewActivity preview = preview();
        assertTrue(shows(preview.contentView, AppState.patientName));
        assertTrue(shows(preview.contentView, "Recheck in two weeks"));
        assertTrue(shows(preview.contentView, "2.25"));

        actionButton(preview, 2).performClick();
        // The idle lets the share dialog show before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        withText(dialog.getWindow().getDecorView(), preview.getString(R.string.share_via_qr)).performClick();
        // peek leaves the started intent in place, so getNextStartedActivity below can still take
        // it.
        runUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 30_000);

        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(DiagnosisShareActivity.class.getName(), share.getComponent().getClassName());
        String url = share.getStringExtra("share_report_url");
        assertTrue(url.startsWith(stand.server.baseUrl() + "/share/view/"));
        assertTrue(share.getStringExtra("share_report_qr_url").length() > 0);
        // the shared page is public: it opens without a session
        try (okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
        }

        DiagnosisShareActivity shareScreen = Robolectric.buildActivity(DiagnosisShareActivity.class, share).setup().get();
        runUntil(() -> shareScreen.qrBitmap != null, 15_000);
        // The share screen builds a QR bitmap and loads the same link in its web view.
        assertEquals(url, shadowOf(shareScreen.webView).getLastLoadedUrl());
    }

    @Test
    public void theQrShareWorksOnADeviceThatWritesDecimalCommas() throws Exception {
        ReportPreviewActivity preview = preview();
        java.util.Locale device = java.util.Locale.getDefault();
        // The locale is switched only around the share request and restored in finally, before the
        // check.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            actionButton(preview, 2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), preview.getString(R.string.share_via_qr)).performClick();
            runUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 30_000);
        } finally {
            java.util.Locale.setDefault(device);
        }
        assertEquals(DiagnosisShareActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBackButtonOfThePreviewClosesIt() throws Exception {
        ReportPreviewActivity preview = preview();
        actionButton(preview, 0).performClick();
        // The back button finishes the preview rather than starting another screen.
        assertTrue(preview.isFinishing());
    }

    private JSONObject serverSettings() throws Exception {
        Request request = new Request.Builder().url(stand.server.baseUrl() + "/cust/clinic/setting")
                .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The settings are the "res" object under "data".
            return new JSONObject(response.body().string()).getJSONObject("data").getJSONObject("res");
        }
    }

    @Test
    public void theShareScreensSlidersOpenTheSettingsWhoseDoneSavesIntroductionLogoAndBackground() throws Exception {
        stand.signIn("en");
        // Built with no intent, signed in only through the session.
        DiagnosisShareActivity share = Robolectric.buildActivity(DiagnosisShareActivity.class).setup().get();
        share.findViewById(R.id.right_button).performClick();
        ReportSettingActivity settings = follow(share, ReportSettingActivity.class);
        runUntil(() -> !settings.isBusy, 15_000);
        settings.introductionET.setText("  Family dentistry since 1990  ");
        // A picked logo and background, saved where the picker saves them, go to their own slots.
        for (String picked : new String[]{"logo.png", "background.png"}) {
            // Writes two 40 by 40 PNGs under the names that the fields below point to.
            AppUtils.saveBitmapWithFormat(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), picked, Bitmap.CompressFormat.PNG);
        }
        settings.logoTempPath = "logo.png";
        settings.bgTempPath = "background.png";
        // The right text button is the done button, which saves the introduction, logo and
        // background.
        settings.findViewById(R.id.right_text_button).performClick();
        runUntil(() -> {
            try {
                // Waits until the server holds a non-empty introduction, then separately until the
                // screen is finishing.
                return serverSettings().getJSONObject("custInfo").optString("custInfo").length() > 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 15_000);
        runUntil(settings::isFinishing, 15_000);
        // The spaces around the introduction are trimmed before it is saved.
        assertEquals("Family dentistry since 1990", serverSettings().getJSONObject("custInfo").getString("custInfo"));

        // Opened again, the settings show the saved logo and background, each with its delete button.
        ReportSettingActivity again = Robolectric.buildActivity(ReportSettingActivity.class).setup().get();
        // Both delete buttons become visible only once the saved logo and background have been
        // loaded for the new screen.
        runUntil(() -> again.logoDeleteBtn.getVisibility() == View.VISIBLE && again.bgDeleteBtn.getVisibility() == View.VISIBLE, 15_000);
    }
}

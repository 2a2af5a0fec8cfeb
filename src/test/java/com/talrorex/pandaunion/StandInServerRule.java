package com.talrorex.pandaunion;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.callback.ConfigStore;
import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.CaseReplyDbHelper;
import app.support.HttpRequester;
import app.support.ImageLoader;
import app.support.LoginManager;
import app.support.SignalRManager;
import com.talrorex.pandaunion.main.MainApplication;

import stand.in.StandInServer;
import storage.PrefsHolder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for a test and points the app's base URL setting at it. signIn picks
 * a region and logs in one of the server's seeded accounts through the app's own LoginManager, as
 * the login screens do, so that a test can open the screens behind the login.
 */
public class StandInServerRule extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        freshProcess();
        server = StandInServer.start(0);
        System.setProperty("pandaunion.base.url", server.baseUrl());
    }

    /**
     * Each test is a new start of the app, as in a new process: the app's singletons, which live
     * in static fields that Robolectric keeps from test to test, start empty again.
     */
    private static void freshProcess() {
        AppUtils.instance = null;
        LoginManager.instance = null;
        HttpRequester.instance = null;
        ApiUrls.instance = null;
        SessionManager.instance = null;
        CaseReplyDbHelper.instance = null;
        SignalRManager.instance = null;
        ImageLoader.instance = null;
        PrefsHolder.prefs = MainApplication.instance.getSharedPreferences("app_prefs", 0);
    }

    @Override
    protected void after() {
        // Answers to the test's last requests post to the main thread: they land in this test, not
        // in the set-up of the next one (where a layout pass finds no application yet).
        long end = System.currentTimeMillis() + 150;
        await(() -> System.currentTimeMillis() >= end);
        System.clearProperty("pandaunion.base.url");
        server.stop();
    }

    /** Picks the region and loads its service hosts, as the welcome screen does. */
    public void pickRegion(String region) {
        AppUtils.saveString(ConfigStore.KEY_SELECTED_REGION, region);
        ApiUrls.getInstance().loadCommonServices(null);
        await(() -> !AppUtils.isBlank(ConfigStore.getHost("dsdhost")));
    }

    /** Logs in the seeded clinic account of the region (en_clinic / Panda2024en ...). */
    public void signIn(String region) {
        pickRegion(region);
        LoginManager.getInstance().login(region + "_clinic", "Panda2024" + region, "", 0, (code, reply) -> {
            if (code == 0) {
                try {
                    SessionManager.getInstance().saveLogin(new JSONObject(reply));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        await(SessionManager::hasValidToken);
    }

    /** Logs in another seeded account of the region (lab_partner / Panda2024lab ...) as signIn does. */
    public void signInAs(String region, String username, String password) {
        pickRegion(region);
        LoginManager.getInstance().login(username, password, "", 0, (code, reply) -> {
            if (code == 0) {
                try {
                    SessionManager.getInstance().saveLogin(new JSONObject(reply));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        await(SessionManager::hasValidToken);
    }

    /**
     * Calls the server as another user (the other side of a case, say): logs that user in through
     * /token, sends the request with its token and returns the answer's body.
     */
    public String callAs(String username, String password, String method, String path, String json) throws Exception {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        okhttp3.MediaType type = okhttp3.MediaType.get("application/json; charset=utf-8");
        String login = new JSONObject().put("username", username).put("password", password).toString();
        String token;
        try (okhttp3.Response r = client.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/token")
                .post(okhttp3.RequestBody.create(login, type)).build()).execute()) {
            token = new JSONObject(r.body().string()).getJSONObject("data").getString("access_token");
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", "Bearer " + token)
                .method(method, json == null ? null : okhttp3.RequestBody.create(json, type));
        try (okhttp3.Response r = client.newCall(request.build()).execute()) {
            return r.body().string();
        }
    }

    /** Whether the user sees the view: shown, with a size (tests find a text only where it shows). */
    public static boolean shows(android.view.View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** The text views at or under the view that the user sees, in drawing order. */
    public static List<TextView> shownTexts(View view, List<TextView> found) {
        if (view instanceof TextView && shows(view)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** All the texts the user sees at or under the view, one per line. */
    public static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        for (TextView shown : shownTexts(view, new ArrayList<>())) {
            text.append(shown.getText()).append('\n');
        }
        return text.toString();
    }

    /** The first text view the user sees at or under the view that reads text (a clickable one when asked); null when none. */
    public static TextView shownWithText(View view, String text, boolean clickable) {
        for (TextView shown : shownTexts(view, new ArrayList<>())) {
            if ((!clickable || shown.isClickable()) && text.contentEquals(shown.getText())) {
                return shown;
            }
        }
        return null;
    }

    /** The button the user sees at or under the view that reads label; null when none. */
    public static TextView shownButton(View view, String label) {
        for (TextView shown : shownTexts(view, new ArrayList<>())) {
            if (!(shown instanceof EditText) && label.contentEquals(shown.getText()) && shown.hasOnClickListeners()) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Waits without running the main looper until the request's thread has taken the answer (up to
     * 10 s), then half a second more: what the app posts to the main thread is still queued.
     */
    public static void awaitAnswerOffTheMainThread(BooleanSupplier answered) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!answered.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

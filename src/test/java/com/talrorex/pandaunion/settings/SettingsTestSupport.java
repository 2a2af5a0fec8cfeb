package com.talrorex.pandaunion.settings;

import android.app.Dialog;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.clinic.model.SessionManager;
import stand.in.StandInServer;
import com.talrorex.pandaunion.StandInServerRule;

/** What the settings tests read back: the latest dialog's texts and the server's own answers. */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /** All the visible texts of the latest dialog, one per line; "" when none is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        return StandInServerRule.shownText(dialog.getWindow().getDecorView());
    }

    /** Clicks the button of the latest dialog that reads label; answers whether one was found. */
    static boolean clickDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog == null ? null : StandInServerRule.shownButton(dialog.getWindow().getDecorView(), label);
        if (button == null) {
            return false;
        }
        button.performClick();
        return true;
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The "data" of the server's answer to a GET with the app's session. */
    static JSONObject serverData(StandInServer server, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", SessionManager.getInstance().getAuthorizationHeader());
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}

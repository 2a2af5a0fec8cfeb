package com.talrorex.pandaunion.login;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import com.talrorex.pandaunion.StandInServerRule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Reads and works the app's dialogs as a user would: their text, their input field, a button. */
final class Dialogs {
    private Dialogs() {
    }

    static Dialog latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** All the text the latest dialog shows (title, message, buttons). */
    static String text() {
        return StandInServerRule.shownText(latest().getWindow().getDecorView());
    }

    /** Types into the latest dialog's input field. */
    static void type(String value) {
        for (TextView view : StandInServerRule.shownTexts(latest().getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof EditText) {
                view.setText(value);
                return;
            }
        }
        fail("the dialog has no input field");
    }

    /** Clicks the latest dialog's button with this label. */
    static void click(String label) {
        TextView button = StandInServerRule.shownButton(latest().getWindow().getDecorView(), label);
        if (button == null) {
            fail("no button " + label);
        }
        button.performClick();
    }
}

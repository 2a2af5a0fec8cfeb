package com.talrorex.pandaunion.login;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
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
        StringBuilder text = new StringBuilder();
        for (TextView view : views(latest().getWindow().getDecorView(), new ArrayList<>())) {
            text.append(view.getText()).append('\n');
        }
        return text.toString();
    }

    /** Types into the latest dialog's input field. */
    static void type(String value) {
        for (TextView view : views(latest().getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof EditText) {
                view.setText(value);
                return;
            }
        }
        fail("the dialog has no input field");
    }

    /** Clicks the latest dialog's button with this label. */
    static void click(String label) {
        for (TextView view : views(latest().getWindow().getDecorView(), new ArrayList<>())) {
            if (!(view instanceof EditText) && label.contentEquals(view.getText()) && view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        fail("no button " + label);
    }

    private static List<TextView> views(View view, List<TextView> found) {
        if (view instanceof TextView && StandInServerRule.shows(view)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}

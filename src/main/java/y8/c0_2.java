package y8;

import app.dialog.MessageDialog;

/**
 * The message dialog under the short names its callers use. S and T build and show it (OK only,
 * or OK and cancel); the OK listener is the inherited field T; R is the OK button's text style,
 * which O applies; R(style) sets and applies it at once; P(style) styles the cancel button; Q
 * applies everything set so far.
 */
public class c0_2 extends MessageDialog {
    /** Style of the OK button's text; applied by O. */
    public j5.e_2 R;

    public c0_2(String title, String message, String okText, String cancelText) {
        super(title, message, okText, cancelText, null);
    }

    /** A dialog with an OK button, shown on the next main-loop turn. */
    public static c0_2 S(String title, String message, String okText) {
        c0_2 dialog = new c0_2(title, message, okText, null);
        Host.post(dialog::show);
        return dialog;
    }

    /** A dialog with OK and cancel buttons, shown on the next main-loop turn. */
    public static c0_2 T(String title, String message, String okText, String cancelText) {
        c0_2 dialog = new c0_2(title, message, okText, cancelText);
        Host.post(dialog::show);
        return dialog;
    }

    /** Applies the OK text style set in the field R. */
    public void O() {
        setOkTextStyle(R);
    }

    /** Styles the cancel button's text. */
    public void P(j5.e_2 style) {
        setCancelTextStyle(style);
    }

    /** Applies every style set so far. */
    public void Q() {
        refresh();
    }

    /** Sets and applies the OK button's text style. */
    public void R(j5.e_2 style) {
        this.R = style;
        setOkTextStyle(style);
    }
}

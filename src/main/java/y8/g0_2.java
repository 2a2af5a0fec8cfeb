package y8;

import app.dialog.ErrorDialog;

/**
 * The icon-and-text tip under the short names its callers use: S builds it (shown on the next
 * main-loop turn), R and P apply what was set, S (the field) is the text style, Q sets the text
 * colour, O is the corner radius and V shows it.
 */
public class g0_2 extends ErrorDialog {
    /** Style of the text. */
    public j5.e_2 S;
    /** Corner radius in px; 0 keeps the default. */
    public float O;

    public g0_2(int iconRes, String text) {
        super(iconRes, text);
    }

    public static g0_2 S(int iconRes, String text) {
        g0_2 dialog = new g0_2(iconRes, text);
        app.dialog.MessageDialog.Host.post(dialog::show);
        return dialog;
    }

    /** Applies what was set so far. */
    public void R() {
        P();
    }

    /** Takes over the text style and the corner radius, then redraws. */
    public void P() {
        if (S != null) {
            style = S;
        }
        if (O > 0) {
            radius = O;
        }
        refresh();
    }

    /** Sets the text colour. */
    public void Q(int color) {
        if (S == null) {
            S = new j5.e_2();
        }
        S.d = color;
        P();
    }

    /** Shows the tip now (it is shown once only). */
    public void V() {
        show();
    }
}

package y8;

import app.dialog.MessageDialog2;

import events.EventHandler;

/** The success tip under its short names: T builds and shows it, S sets what runs when it ends. */
public class h0_2 extends MessageDialog2 {

    public h0_2(String text) {
        super(text);
    }

    public static h0_2 T(String text) {
        h0_2 dialog = new h0_2(text);
        app.dialog.MessageDialog.Host.post(dialog::show);
        return dialog;
    }

    public void S(EventHandler callback) {
        setCallback(callback);
    }
}

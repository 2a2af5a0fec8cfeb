package app.login.ui;

import android.view.View;

import app.dialog.MessageDialog;

/**
 * OK button of the result and confirm dialogs, chosen by kind. The kinds are the same as
 * ConfirmActionListener's (4 register done, 10 clean cache, 11 log out, 12 org info bound, 13-18
 * account changes, 19-29 device screens), and the work is done there.
 */
public final class ActionClickListener implements app.ui.action.ActionClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(MessageDialog dialog, View view) {
        new ConfirmActionListener(this.kind, this.target).onClick(dialog, view);
    }
}

/*
 * Handles a click on a MessageDialog action for one of two host activities, picked by the mode
 * fixed at construction. Mode 0 treats the host as a DiagnosisEdit2Activity and returns to a
 * DiagnosisActivity. Any other mode treats the host as a DeleteAccountActivity: it logs the
 * session out, opens the WelcomeActivity and then starts a view intent for a web address. Whoever
 * creates the listener must pair the mode with the right host, because each branch casts the host
 * to one specific subclass.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.clinic.model.SessionManager;
import app.dialog.MessageDialog;
import app.ui.action.ActionClickListener;
import app.dialog.MessageDialog;

import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.DiagnosisEdit2Activity;
import com.talrorex.pandaunion.login.WelcomeActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.settings.DeleteAccountActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityActionListener implements ActionClickListener {
    /**
     * Picks the branch in onClick: 0 for the diagnosis-edit host, any other value for the
     * delete-account host.
     */
    public final int mode;
    public final BaseActivity activity;

    public ActivityActionListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(MessageDialog actionItem, View view) {
        int mode = this.mode;
        BaseActivity activity = this.activity;

        switch (mode) {
            case 0:
                // Throws ClassCastException if mode 0 was paired with a host that is not a
                // DiagnosisEdit2Activity.
                DiagnosisEdit2Activity editActivity = (DiagnosisEdit2Activity) activity;
                MessageDialog messageDialog = (MessageDialog) actionItem;

                int i = DiagnosisEdit2Activity.DEFAULT_MODE;

                Intrinsics.checkNotNullParameter(editActivity, "this$0");

                Intent intent = new Intent(editActivity, DiagnosisActivity.class);
                // SINGLE_TOP with CLEAR_TOP reuses an existing DiagnosisActivity in the task and
                // removes every activity above it, so the edit screen is closed rather than left
                // under a new copy.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                editActivity.startActivity(intent);
                break;
            default:
                DeleteAccountActivity deleteActivity = (DeleteAccountActivity) activity;
                MessageDialog messageDialog1 = (MessageDialog) actionItem;

                Intrinsics.checkNotNullParameter(deleteActivity, "this$0");

                // The session is cleared first. The two activities are then started in order, so
                // the view intent is started after the welcome screen.
                SessionManager.getInstance().logout();
                int i1 = DeleteAccountActivity.defaultCode;
                deleteActivity.startActivity(new Intent(deleteActivity, WelcomeActivity.class));
                deleteActivity.startActivity(
                        new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example"))
                );
        }
    }
}

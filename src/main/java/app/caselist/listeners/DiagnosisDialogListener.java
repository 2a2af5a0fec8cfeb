/*
 * Dialog button handler for DiagnosisActivity whose action is chosen by kind. Kind 0 closes the
 * activity; any other kind loads the diagnosis images, but only when a network connection is
 * available.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import app.dialog.MessageDialog;
import app.ui.action.ActionClickListener;
import app.dialog.MessageDialog;
import kotlin.jvm.internal.Intrinsics;
import app.support.AppUtils;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;

public final class DiagnosisDialogListener implements ActionClickListener {
    public final int kind;
    public final DiagnosisActivity activity;

    public DiagnosisDialogListener(DiagnosisActivity diagnosisClickListener, int i) {
        this.kind = i;
        this.activity = diagnosisClickListener;
    }

    @Override
    public final void onClick(final MessageDialog dialog, final View view) {
        // kind is fixed at construction; only 0 has its own branch, so every other value takes the
        // default path.
        switch (kind) {
            case 0:
                MessageDialog conditions = (MessageDialog) dialog;
                int i = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            default:
                MessageDialog conditions2 = (MessageDialog) dialog;
                int i2 = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Log.d("####", "clicked yes button");

                // With no connection, only a toast is shown and nothing is loaded.
                if (!AppUtils.isNetworkConnected()) {
                    AppUtils.showNoInternetToast();
                } else {
                    activity.loadDiagnosisImages("url");
                }
                break;
        }
    }
}

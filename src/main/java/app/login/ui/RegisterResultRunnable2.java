/*
 * Runs on the UI thread after a registration result. It hides the loading indicator and builds a
 * result dialog. Type 0, which RegisterCallback passes as the result code on success, builds a
 * success dialog whose action button finishes the activity. Any other type builds a failure dialog
 * that leaves the activity open.
 */
package app.login.ui;

import app.dialog.MessageDialog;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.RegisterForCNActivity;

import app.style.DialogStyle;

public final class RegisterResultRunnable2 implements Runnable {
    public final int type;
    public final RegisterForCNActivity activity;
    public final String message;

    public RegisterResultRunnable2(RegisterForCNActivity activity, String message, int id){
        this.type = id;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run(){
        switch (type){
            case 0: {
                RegisterForCNActivity host = activity;
                String text = message;
                // The loading indicator is hidden before the dialog is built, so it cannot remain
                // behind the dialog.
                host.hideLoading();

                MessageDialog dialog = MessageDialog.create(host.getString(R.string.success), text, host.getString(R.string.ok));
                // Tapping the dialog's action finishes the host activity and closes the
                // registration screen.
                dialog.onActionClickListener = view -> {
                    host.finish();
                };
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.flags = 16;
                dialog.setStyle(dialogStyle);
            }
                break;

            default: {
                RegisterForCNActivity host = activity;
                String text = message;
                host.hideLoading();

                // No action listener is set here, so dismissing the failure dialog keeps the user
                // on the form to retry.
                MessageDialog dialog = MessageDialog.create(host.getString(R.string.failed), text, host.getString(R.string.ok));
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.flags = 16;
                dialog.setStyle(dialogStyle);
            }
                break;
        }
    }

}

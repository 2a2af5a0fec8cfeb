/*
 * Runs posted work for SetExtensionTimeActivity, chosen by mode. Mode 1 hides loading and shows a
 * success message whose dismissal goes to ActionHandler mode 18 with this task. Mode 0, mode 2 and
 * any other value reset submitting so the date picker can open again.
 */
package app.device.ui;

import app.dialog.MessageDialog2;
import app.settings.handlers.ActionHandler;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;

public final class ExtensionTimeResultTask implements Runnable
{
    public final int mode;
    public final SetExtensionTimeActivity activity;

    public ExtensionTimeResultTask(SetExtensionTimeActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        switch (this.mode) {
            case 0: {
                this.activity.submitting = false;
                break;
            }
            case 1: {
                this.activity.hideLoading();
                MessageDialog2.create(this.activity.getString(R.string.success))
                    .setOnDismissListener(new ActionHandler(18, this));
                break;
            }
            default: {
                this.activity.submitting = false;
                break;
            }
        }
    }
}

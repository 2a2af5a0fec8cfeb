/*
 * Runnable that acts on a message dialog's current view binding, chosen by kind: kind 0 refreshes
 * the view, and any other kind dismisses it, passing the root box as the view.
 */
package app.dialog;

import com.kongzue.dialogx.util.views.MaxRelativeLayout;

import app.databinding.CaseDentalInfoBinding;

public final class PendingLayoutTask implements Runnable {
    public PendingLayoutTask(MessageDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public final int kind;
    public final MessageDialog owner;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CaseDentalInfoBinding holder = owner.dialogView;
                // The binding is read when the task runs and may be null by then, in which case
                // nothing happens.
                if (holder == null) return;
                holder.refreshView();
                break;
            }
            default: {
                CaseDentalInfoBinding holder = owner.dialogView;
                if (holder == null) return;
                holder.doDismiss((MaxRelativeLayout) holder.boxRoot);
                break;
            }
        }
    }
}

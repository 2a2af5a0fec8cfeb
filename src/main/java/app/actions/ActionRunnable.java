package app.actions;

import com.talrorex.pandaunion.caselist.CasePreviewLayout;

import app.ui.delegate.DelegateHolder;

/**
 * Runs shortly after an entry of a picker menu was chosen, chosen by kind. Kind 2 closes the
 * status menu of the case preview header.
 */
public final class ActionRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final DelegateHolder holder;

    public ActionRunnable(int position, int kind, DelegateHolder holder) {
        this.position = position;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                CasePreviewLayout layout = (CasePreviewLayout) holder.target;
                if (layout.statusHelper != null) {
                    layout.statusHelper.dismiss();
                }
                return;
            }
            default:
                return;
        }
    }
}

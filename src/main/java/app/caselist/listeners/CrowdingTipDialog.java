package app.caselist.listeners;

import android.view.View;
import android.widget.Button;

import com.talrorex.pandaunion.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * The dialog content is inflated from dental_crowding_tip_layout, and the OK button is wired in c.
 */
public final class CrowdingTipDialog extends app.base.BaseDialog {
    public CrowdingTipDialog() {
        super(R.layout.dental_crowding_tip_layout);
    }

    /**
     * object must be an app.dialog.BottomDialog, or the cast throws ClassCastException. The OK button's handler
     * receives that dialog.
     */
    @Override
    public final void bindView(View view, Object object) {
        app.dialog.BottomDialog dialog = (app.dialog.BottomDialog) object;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(view, "v");
        ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new ClickDispatcher2(0, dialog));
    }
}

package q0;

import android.widget.PopupWindow;

import app.feedback.FeedbackType;

import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Told the entry picked in a list; kind chooses the owner. Kind 2: an issue type picked in the
 * feedback screen's type popup becomes the selected type, its name fills the type field and the
 * popup closes.
 */
public final class r_2 extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public r_2(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            default: {
                FeedbackDetailActivity activity = (FeedbackDetailActivity) owner;
                FeedbackType type = (FeedbackType) value;
                activity.selectedType = type;
                activity.getTypeET().setText(type.name);
                PopupWindow popupWindow = activity.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    activity.popupWindow = null;
                }
                return Unit.INSTANCE;
            }
        }
    }
}

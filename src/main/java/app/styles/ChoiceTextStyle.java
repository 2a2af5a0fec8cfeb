package app.styles;

import android.view.Gravity;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.MenuItemTextInfoInterceptor;
import com.kongzue.dialogx.util.TextInfo;

/**
 * How the entries of a choice dialog are written: centered, in the dialog's own color and size.
 * kind names the dialog it serves: 0 the avatar source, 1 the phone actions, 2 the email actions,
 * 3 the DSD photo source.
 */
public final class ChoiceTextStyle extends MenuItemTextInfoInterceptor<BaseDialog> {
    public final int kind;

    public ChoiceTextStyle(int kind) {
        this.kind = kind;
    }

    @Override
    public TextInfo menuItemTextInfo(BaseDialog dialog, int index, String text) {
        return new TextInfo().setGravity(Gravity.CENTER);
    }
}

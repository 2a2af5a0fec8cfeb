/*
 * Runnable that runs one of two jobs on a message dialog's binding, picked by kind. Kind 0 styles
 * every blur view with an overlay colour and corner radius, then moves the dialog's lifecycle to
 * RESUMED. Any other kind focuses the input field, opens the keyboard and puts the cursor at the
 * end of the text.
 */
package app.dialog;

import android.content.res.Resources;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import com.talrorex.pandaunion.R;

import java.util.Iterator;
import java.util.List;

import app.databinding.CaseDentalInfoBinding;
import com.kongzue.dialogx.interfaces.BlurViewType;

public final class DialogRefreshTask implements Runnable {
    public DialogRefreshTask(DialogHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    public final int kind;
    public final DialogHolder holder;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CaseDentalInfoBinding dialog = (CaseDentalInfoBinding) holder.binding;
                MessageDialog instance = (MessageDialog) dialog.messageDialog;
                Float f = null;
                Integer a2 = null;
                // Theme defaults are computed only when the style source holds a value; otherwise
                // both stay null, and blur views get a null radius and a null colour unless the
                // dialog sets its own background colour.
                if (instance.styleSource.get() != null) {
                    Integer colorRes = instance.isLightTheme() ? R.color.dialogxIOSBkgLight : R.color.dialogxIOSBkgDark;
                    if (colorRes.intValue() <= 0) {
                        colorRes = null;
                    }
                    a2 = colorRes == null ? null : Integer.valueOf(instance.getColor(colorRes.intValue()));

                    // 15dp corner radius in pixels
                    Float radius = (float) (int) (Resources.getSystem().getDisplayMetrics().density * 15.0F + 0.5F);
                    f = !(radius.floatValue() <= 0.0F) ? radius : null;
                }

                List views = (List) dialog.blurViews;
                if (views != null) {
                    Iterator iterator = views.iterator();
                    while (iterator.hasNext()) {
                        BlurViewType it = (BlurViewType) iterator.next();
                        // An explicit background colour on the dialog overrides the theme default
                        // for every blur view.
                        Integer num = ((MessageDialog) dialog.messageDialog).backgroundColor;
                        if (num == null) {
                            num = a2;
                        }
                        Integer num2 = num;
                        it.setOverlayColor(num2);
                        it.setRadiusPx(f);
                    }
                }
                ((MessageDialog) dialog.messageDialog).setLifecycleState(Lifecycle.State.RESUMED);
                break;
            }
            default: {
                EditText editText = (EditText) ((CaseDentalInfoBinding) holder.binding).inputText;
                // A dialog without an input field skips the focus step.
                if (editText == null) return;
                editText.requestFocus();
                CaseDentalInfoBinding inputHolder = (CaseDentalInfoBinding) holder.binding;
                ((EditText) inputHolder.inputText).setFocusableInTouchMode(true);
                ((MessageDialog) inputHolder.messageDialog).setImeVisible((EditText) inputHolder.inputText, true);
                ((EditText) inputHolder.inputText).setSelection(((EditText) inputHolder.inputText).getText().length());
                break;
            }
        }
    }
}

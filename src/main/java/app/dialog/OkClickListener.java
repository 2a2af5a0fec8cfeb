/*
 * Click handler for a dialog's OK button: it hides the keyboard, runs the dialog's OK handler and
 * then dismisses the dialog unless the handler stops it.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.databinding.CaseDentalInfoBinding;
import app.login.ui.RegisterConfirmCallback;
import app.ui.action.ActionClickListener;
import app.ui.action.ClickHandler;
import app.ui.action.InputClickHandler;

public final class OkClickListener implements View.OnClickListener {
    public OkClickListener(CaseDentalInfoBinding holder) {
        this.holder = holder;
    }
    public final CaseDentalInfoBinding holder;
    
    @Override
    public void onClick(View v) {
        TextView view = holder.inputText;
        EditText text = (EditText) view;
        MessageDialog dialog = (MessageDialog) holder.messageDialog;

        // Hide input keyboard if needed
        if (text != null) {
            dialog.setImeVisible(text, false);
        }

        ClickHandler clickHandler = dialog.okButtonClickListener;
        if (clickHandler != null) {
            if (clickHandler instanceof InputClickHandler) {
                // An input handler gets the field's text, or an empty string when there is no
                // input field; a true return keeps the dialog open.
                String handler = view == null ? "" : ((EditText) view).getText().toString();
                RegisterConfirmCallback result = (RegisterConfirmCallback) (InputClickHandler) dialog.okButtonClickListener;
                if (result.onInput(handler))
                    return;
            } else {
                // A handler that is neither an input handler nor an ActionClickListener makes the
                // click return without dismissing; with no handler set, the dialog is dismissed.
                if (!(clickHandler instanceof ActionClickListener))
                    return;
                ActionClickListener bindView = (ActionClickListener) clickHandler;
                bindView.onClick(dialog.self, v);
            }
        }

        holder.doDismiss(v);
    }
}

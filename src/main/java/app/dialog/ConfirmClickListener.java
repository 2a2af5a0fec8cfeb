/*
 * Click handler for a message dialog's confirm button: it hides the keyboard, lets the dialog's
 * confirm handler act, and dismisses the dialog unless an input handler asks to keep it open.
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

public final class ConfirmClickListener implements View.OnClickListener {
    public ConfirmClickListener(CaseDentalInfoBinding holder) {
        this.holder = holder;
    }
    public final CaseDentalInfoBinding holder;
    
    @Override
    public void onClick(View v) {
        TextView view = holder.inputText;
        EditText input = (EditText) view;
        MessageDialog dialog = (MessageDialog) holder.messageDialog;

        // Hide input keyboard if needed
        if (input != null) {
            dialog.setImeVisible(input, false);
        }
        
        ClickHandler handler = dialog.confirmButtonClickListener;
        if (handler != null) {
            // A handler that is not an input handler is cast to ActionClickListener and called
            // with the dialog and the clicked view, and dismissal always follows.
            if (!(handler instanceof InputClickHandler)) {
                ((ActionClickListener) handler).onClick(dialog.self, v);
            } else {
                // With no input field the input handler gets an empty string; a true result
                // returns early and leaves the dialog showing.
                String text = view == null ? "" : ((EditText) view).getText().toString();
                RegisterConfirmCallback callback = (RegisterConfirmCallback) (InputClickHandler) dialog.confirmButtonClickListener;
                if (callback.onInput(text))
                    return;
            }
        }
        holder.doDismiss(v);
    }
}

/*
 * Click handler for a dialog's cancel button: it hides the soft keyboard when the dialog has an
 * input field, then asks the holder to dismiss the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import app.databinding.CaseDentalInfoBinding;

public final class CancelClickListener implements View.OnClickListener {
    public CancelClickListener(CaseDentalInfoBinding holder) {
        this.holder = holder;
    }
    public final CaseDentalInfoBinding holder;
    
    @Override
    public void onClick(View v) {
        if (holder.inputText != null) {
            ((MessageDialog) holder.messageDialog).setImeVisible((EditText) holder.inputText, false);
        }
        
        holder.doDismiss(v);
    }
}

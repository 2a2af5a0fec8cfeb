package app.databinding;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.dialog.MessageDialog;

/**
 * The views of a shown MessageDialog, as its button listeners and deferred tasks reach them: the
 * dialog itself, its input field (null when it has none), its root box and the blur overlays
 * behind it.
 */
public class CaseDentalInfoBinding {
    public final MessageDialog messageDialog;
    public TextView inputText;
    public View boxRoot;
    public List<View> blurViews;

    public CaseDentalInfoBinding(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    /** Shows the dialog's current texts and styles again. */
    public void refreshView() {
        messageDialog.refresh();
    }

    /** Closes the dialog; the view is the one that asked for it. */
    public void doDismiss(View view) {
        messageDialog.dismiss();
    }
}

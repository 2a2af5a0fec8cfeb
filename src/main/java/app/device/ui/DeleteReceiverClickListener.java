/*
 * Handles a tap on a receiver row's delete icon by asking for confirmation in a MessageDialog with
 * delete and cancel buttons. The confirm button is wired to ActionClickListener mode 20 with the
 * same ReceiverViewHolder. The shared AppState loading state is reset before the dialog opens.
 */
package app.device.ui;

import android.content.Context;
import android.view.View;

import app.dialog.MessageDialog;
import app.loading.LoadingState;
import app.login.ui.ActionClickListener;
import app.state.AppState;
import app.style.DialogStyle;
import app.support.AppColors;
import com.talrorex.pandaunion.R;

public final class DeleteReceiverClickListener implements View.OnClickListener {

    public final ReceiverViewHolder holder;

    public DeleteReceiverClickListener(ReceiverViewHolder receiverViewHolder)
    {
        this.holder = receiverViewHolder;
    }

    @Override
    public void onClick(View view) {
        AppState.loadingState = new LoadingState();
        Context context = this.holder.activity;
        MessageDialog dialog = MessageDialog.newInstance(context.getString(R.string.delete),
                context.getString(R.string.delete_device_data_receiver_tip), context.getString(R.string.delete),
                context.getString(R.string.cancel));
        dialog.okButtonClickListener = new ActionClickListener(20, this.holder);
        DialogStyle okStyle = new DialogStyle();
        // The confirm text is styled red at size 16 before show(), while the cancel style is
        // applied only after show().
        okStyle.textColor = AppColors.iosRed;
        okStyle.textSize = 16;
        dialog.okTextStyle = okStyle;
        dialog.show();
        DialogStyle cancelStyle = new DialogStyle();
        cancelStyle.textSize = 16;
        dialog.setCancelTextStyle(cancelStyle);
    }
}

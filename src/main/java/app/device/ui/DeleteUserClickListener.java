/*
 * Asks for confirmation before a user row is deleted. A click replaces AppState.state with a new
 * LoadingState, then shows a MessageDialog with delete and cancel buttons. The dialog's action
 * goes to an ActionClickListener with selector 22 and the row's holder, which is left to act on
 * the choice.
 */
package app.device.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.talrorex.pandaunion.R;

import app.style.DialogStyle;
import app.dialog.MessageDialog;
import app.login.ui.ActionClickListener;
import app.state.AppState;
import app.loading.LoadingState;
import app.support.AppColors;

public final class DeleteUserClickListener implements View.OnClickListener {
    public final AddDeviceUserViewHolder holder;

    public DeleteUserClickListener(AddDeviceUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        final AddDeviceUserViewHolder holder = this.holder;

        holder.getClass();
        AppState.state = new LoadingState();
        Context context = holder.activity;
        MessageDialog dialog = MessageDialog.createWithCancel(
                context.getString(R.string.delete),
                context.getString(R.string.delete_device_user_tip),
                context.getString(R.string.delete),
                context.getString(R.string.cancel));
        dialog.actionListener = new ActionClickListener(22, holder);

        DialogStyle style = new DialogStyle();
        // The dialog style, with AppColors.iosRed text, is assigned before show(), while the
        // message style is applied only after show(); keep that order when changing the styling.
        style.textColor = AppColors.iosRed;
        style.alignment = Gravity.CENTER_VERTICAL;
        dialog.style = style;

        dialog.show();

        DialogStyle messageStyle = new DialogStyle();
        messageStyle.alignment = Gravity.CENTER_VERTICAL;
        dialog.setMessageStyle(messageStyle);
    }
}

/*
 * Asks for logout confirmation on click. It resets AppState.state to a new LoadingState, then
 * shows a yes/no dialog whose confirm callback is ActionClickListener code 11 holding this
 * listener.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.loading.LoadingState;
import app.login.ui.ActionClickListener;
import app.state.AppState;
import app.support.AppColors;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AccountActivity;

public final class LogoutClickListener implements View.OnClickListener {
    public final AccountActivity activity;

    public LogoutClickListener(final AccountActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) {
        Log.d("####", "Clicked logout button.");
        // The state is reset on click, even if the user then cancels the dialog.
        AppState.state = new LoadingState();

        final AccountActivity activity = this.activity;
        MessageDialog dialog = MessageDialog.confirm(activity.getString(R.string.logout), activity.getString(R.string.logout_tip), activity.getString(R.string.yes), activity.getString(R.string.no));
        dialog.onConfirm = new ActionClickListener(11, this);

        DialogStyle style = new DialogStyle();
        // The confirm button gets red text at size 16 and the cancel button size 16 only.
        // refresh() runs after each style is assigned, and show() comes last.
        style.textColor = AppColors.iosRed;
        style.textSize = 16;
        dialog.confirmStyle = style;
        dialog.refresh();

        DialogStyle style2 = new DialogStyle();
        style2.textSize = 16;
        dialog.cancelStyle = style2;
        dialog.refresh();

        dialog.show();
    }
}

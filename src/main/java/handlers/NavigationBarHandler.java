package handlers;

import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import app.dialog.MessageDialog;
import app.login.ui.ConfirmActionListener;
import app.style.DialogStyle;
import app.support.AppColors;
import app.support.ViewAttachListener;

/**
 * Buttons of a screen's navigation bar; kind chooses the screen. Kind 22, the feedback detail
 * screen: the left button goes back; the right one (the delete icon of an existing record) asks
 * first, and its OK deletes the record through ConfirmActionListener kind 9.
 */
public final class NavigationBarHandler implements ViewAttachListener {
    public final int kind;
    public final Object owner;

    public NavigationBarHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onViewDetached(View view) {
        ((FeedbackDetailActivity) owner).onClickBackButton(view);
    }

    @Override
    public void onViewAttached(View view) {
        FeedbackDetailActivity activity = (FeedbackDetailActivity) owner;
        if (activity.feedbackItem == null) {
            return;
        }
        MessageDialog dialog = MessageDialog.showConfirm(activity.getString(R.string.delete), null,
                activity.getString(R.string.delete), activity.getString(R.string.cancel));
        dialog.okListener = new ConfirmActionListener(9, activity);
        DialogStyle danger = new DialogStyle();
        danger.fontColor = AppColors.iosRed;
        danger.fontSize = 16;
        dialog.okTextStyle = danger;
        dialog.refreshUI();
        DialogStyle normal = new DialogStyle();
        normal.fontSize = 16;
        dialog.setCancelTextStyle(normal);
    }
}

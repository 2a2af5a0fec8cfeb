/*
 * Applies the outcome of a reply operation to the case reply screen, chosen by the action code.
 * Success codes 0, 1 and 4 hide the loading indicator and re-sort and refresh the reply list.
 * Codes 2, 3 and any other value replace the global loading state and show an error dialog with a
 * failure message. Every code except 0 re-enables the send and add buttons when the input bar
 * exists.
 */
package app.caselist.listeners;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.support.AppColors;
import app.style.DialogStyle;
import app.state.AppState;
import app.loading.LoadingState;
import app.dialog.ErrorDialog;

public final class CaseReplyUiTask implements Runnable {
    /**
     * Going by what each branch shows: 0 ends a pull-to-refresh and updates the empty state, and 1
     * updates the empty state without touching the refresh layout. 4 also clears the input box. 2
     * reports an upload failure, 3 a delete failure, and any other value a text-reply failure.
     */
    public final int action;
    public final CaseReplyActivity activity;
    
    public CaseReplyUiTask(final CaseReplyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            // Only this branch clears the input box. It skips the empty-state check, so the
            // no-found layout keeps whatever state it had.
            case 4:
                if(activity.inputLayout != null) {
                    activity.inputLayout.sendButton.setEnabled(true);
                    activity.inputLayout.addButton.setEnabled(true);
                    activity.inputLayout.inputBox.setText("");
                }
                activity.hideLoading();
                activity.sortAndRefresh();
                break;
            case 3:
                if (activity.inputLayout != null) {
                    activity.inputLayout.sendButton.setEnabled(true);
                    activity.inputLayout.addButton.setEnabled(true);
                }
                activity.hideLoading();
                // Each error branch replaces the global loading state with a fresh instance before
                // building its dialog.
                AppState.loadingState = new LoadingState();
                // The dialog is configured in a fixed order: init, a style with corner radius 16,
                // update, white text and elevation 100, update again, then show. The other two
                // error branches repeat this with only the message changed.
                ErrorDialog dialog = ErrorDialog.newInstance(R.drawable.error, activity.getString(R.string.reply_delete_error));
                dialog.init();
                DialogStyle style = new DialogStyle();
                style.cornerRadius = 16;
                dialog.style = style;
                dialog.update();
                dialog.setTextColor(AppColors.white);
                dialog.elevation = 100.0f;
                dialog.update();
                dialog.show();
                break;
            case 2:
                if (activity.inputLayout != null) {
                    activity.inputLayout.sendButton.setEnabled(true);
                    activity.inputLayout.addButton.setEnabled(true);
                }
                activity.hideLoading();
                AppState.loadingState = new LoadingState();
                ErrorDialog dialogError = ErrorDialog.newInstance(R.drawable.error, activity.getString(R.string.uploading_failed));
                dialogError.init();
                DialogStyle errorStyleError = new DialogStyle();
                errorStyleError.cornerRadius = 16;
                dialogError.style = errorStyleError;
                dialogError.update();
                dialogError.setTextColor(AppColors.white);
                dialogError.elevation = 100.0f;
                dialogError.update();
                dialogError.show();
                break;
            case 0:
                // The refresh layout may be null, in which case finishing the refresh is skipped;
                // the loading indicator is hidden either way.
                com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout = (activity).refreshLayout;
                if (refreshLayout != null) {
                    ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
                }
                (activity).hideLoading();
                // An empty reply list shows the no-reply message, and one or more replies hide it;
                // sorting and refresh run in both cases.
                if ((activity).replies.size() > 0) {
                    (activity).hideNoFoundLayout();
                } else {
                    (activity).showNoFound((activity).getString(R.string.no_reply_found));
                }
                (activity).sortAndRefresh();
                break;
            case 1:
                if ((activity).inputLayout != null) {
                    (activity).inputLayout.sendButton.setEnabled(true);
                    (activity).inputLayout.addButton.setEnabled(true);
                }
                (activity).hideLoading();
                if ((activity).replies.size() > 0) {
                    (activity).hideNoFoundLayout();
                } else {
                    (activity).showNoFound((activity).getString(R.string.no_reply_found));
                }
                (activity).sortAndRefresh();
                break;
            default:
                if (activity.inputLayout != null) {
                    activity.inputLayout.sendButton.setEnabled(true);
                    activity.inputLayout.addButton.setEnabled(true);
                }
                activity.hideLoading();
                AppState.loadingState = new LoadingState();
                ErrorDialog dialogError2 = ErrorDialog.newInstance(R.drawable.error, activity.getString(R.string.reply_text_error));
                dialogError2.init();
                DialogStyle errorStyleError2 = new DialogStyle();
                errorStyleError2.cornerRadius = 16;
                dialogError2.style = errorStyleError2;
                dialogError2.update();
                dialogError2.setTextColor(AppColors.white);
                dialogError2.elevation = 100.0f;
                dialogError2.update();
                dialogError2.show();
        }
    }

}

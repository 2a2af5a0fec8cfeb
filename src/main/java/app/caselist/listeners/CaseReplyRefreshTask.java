/*
 * Runs for the case reply screen after a network step, with its mode choosing what to finish. Mode
 * 0 ends the refresh, updates the empty-list view and shows replyId as an error message unless it
 * is the "dont_show" marker. Every other mode re-enables the input buttons and hides loading; for
 * a non-blank replyId it also drops that reply's cached image and passes the reply's list position
 * to the adapter.
 */
package app.caselist.listeners;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.caselist.CaseReplyInputLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import app.clinic.model.CaseReply;
import app.dialog.ErrorDialog;
import app.style.DialogStyle;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.loading.LoadingState;

public final class CaseReplyRefreshTask implements Runnable {
   public final int mode;
   public final CaseReplyActivity activity;
   public final String replyId;

   public CaseReplyRefreshTask(CaseReplyActivity activity, String replyId, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.replyId = replyId;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.activity.refreshLayout;
         if(refreshLayout != null) {
            // A zero delay closes the refresh header at once.
            refreshLayout.finishRefresh(0);
         }

         this.activity.hideLoading();
         if(this.activity.replies.size() > 0) {
            this.activity.hideNoFoundLayout();
         } else {
            this.activity.showNoFound(this.activity.getString(R.string.no_reply_found));
         }

         // In this mode replyId carries the message text rather than an id.
         String message = replyId;
         if(!message.equals("dont_show")) {
            app.state.AppState.style = new LoadingState();
            ErrorDialog errorDialog = ErrorDialog.newInstance(R.drawable.error, message);
            errorDialog.hideTitle();
            DialogStyle dialogStyle = new DialogStyle();
            dialogStyle.textSize = 16;
            errorDialog.messageStyle = dialogStyle;
            // refreshUi runs once after the message style is set and again after the color and
            // radius change.
            errorDialog.refreshUi();
            errorDialog.setMessageColor(AppColors.white);
            errorDialog.radius = 100.0F;
            errorDialog.refreshUi();
            errorDialog.show();
         }
         break;
      default:
         CaseReplyActivity replyActivity = this.activity;
         CaseReplyInputLayout inputLayout = replyActivity.inputLayout;
         if(inputLayout != null) {
            inputLayout.sendButton.setEnabled(true);
            replyActivity.inputLayout.addButton.setEnabled(true);
         }

         replyActivity.hideLoading();
         String id = replyId;
         // A blank id skips the cache and list work, leaving only the button and loading resets.
         if(!AppUtils.isBlank(id)) {
            ApiUrls.getInstance();
            // The cache file is keyed by the image URL plus the reply id, e.g. getImgUrl() +
            // "?replyId=42" for id 42.
            AppUtils.deleteFileIfExists(AppUtils.getImageFile(ApiUrls.getImgUrl() + "?replyId=" + id));
            ArrayList replies = replyActivity.replies;

            // Position of the reply with this id, or -1 when it is not in the list
            int index = -1;
            for (int i = 0; i < replies.size(); ++i) {
               // Ids are compared ignoring case and the first match wins; an id absent from the
               // list leaves index at -1, which is still passed on.
               if (((CaseReply) replies.get(i)).id.equalsIgnoreCase(id)) {
                  index = i;
                  break;
               }
            }
            replyActivity.adapter.n(index);
            if (replies.size() > 0) {
               replyActivity.hideNoFoundLayout();
            } else {
               replyActivity.showNoFound(replyActivity.getString(R.string.no_reply_found));
            }
         }
      }

   }
}

package app.shared;

import app.caselist.listeners.CaseDetailCallback;
import app.caselist.listeners.DelayedActionTask;
import app.clinic.model.CaseRecord;
import app.clinic.model.TextValue;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.common.CountDownButton;

import org.greenrobot.eventbus.EventBus;

/**
 * UI-thread work posted from a callback or a timer thread; the kind picks the work and how the
 * target is read. 12: the preview of a case was reported (target a CaseDetailCallback); 13: the
 * reply poll of a CaseReplyActivity ticks (target its DelayedActionTask); 15: one second of a
 * CountDownButton's countdown passes (target its DelayedActionTask).
 */
public final class ContextHolder implements Runnable {
    public final int kind;
    public final Object target;

    public ContextHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                // The case now counts as previewed, so the list drops its unread dot on reload.
                CaseDetailActivity activity = ((CaseDetailCallback) target).activity;
                CaseRecord caseData = activity.caseData;
                if (caseData != null) {
                    caseData.previewFlag = true;
                }
                EventBus.getDefault().post(new TextValue("Case_Status_Changed", activity.caseId));
                return;
            }
            case 13: {
                // Silent reload: no offline toast and no loading view on each poll.
                CaseReplyActivity activity = (CaseReplyActivity) ((DelayedActionTask) target).target;
                activity.loadReplies(true);
                return;
            }
            default: {
                CountDownButton button = (CountDownButton) ((DelayedActionTask) target).target;
                // The button's own text is kept in its tag on the first tick and put back at the end.
                if (button.getTag() == null) {
                    button.setTag(button.getText());
                }
                button.remainingSeconds--;
                if (button.remainingSeconds > 0) {
                    button.setText(button.remainingSeconds + "s");
                } else {
                    button.cancelTimer();
                    button.setEnabled(true);
                    button.setText((CharSequence) button.getTag());
                }
                return;
            }
        }
    }
}

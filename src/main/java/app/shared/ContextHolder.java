package app.shared;

import app.caselist.listeners.CaseDetailCallback;
import app.caselist.listeners.DelayedActionTask;
import app.clinic.model.CaseRecord;
import app.clinic.model.TextValue;

import app.notification.NotificationFragment;
import app.ui.delegate.DelegateHolder;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.common.CountDownButton;
import com.talrorex.pandaunion.common.TypeTextView;
import com.talrorex.pandaunion.main.MainActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * UI-thread work posted from a callback or a timer thread; the kind picks the work and how the
 * target is read. 12: the preview of a case was reported (target a CaseDetailCallback); 13: the
 * reply poll of a CaseReplyActivity ticks (target its DelayedActionTask); 15: one second of a
 * CountDownButton's countdown passes (target its DelayedActionTask); 16: one step of
 * TypeTextView's typing animation: it shows one more character and posts itself again after
 * characterDelay until the whole text is shown, then tells the view's listener, if it is a
 * Runnable; 21: the main screen's update check timed out (target the MainActivity); 22: the filter
 * menu of the notification screen is closed after a choice (target the CallbackDispatcher that
 * handled it); 24: the type menu of BindOrgInfoActivity (held by a DelegateHolder) is closed
 * shortly after an entry was chosen.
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
            case 0x10: {
                TypeTextView view = (TypeTextView) target;
                CharSequence text = view.text;
                if (text == null) {
                    return;
                }
                if (view.index < text.length()) {
                    view.index++;
                    view.setText(text.subSequence(0, view.index));
                    view.handler.postDelayed(this, view.characterDelay);
                } else {
                    Object listener = view.listener;
                    if (listener instanceof Runnable) {
                        ((Runnable) listener).run();
                    }
                }
                return;
            }
            case 21: {
                // The main screen's update check got no answer within its time limit: the check
                // ends as failed.
                MainActivity activity = (MainActivity) target;
                activity.handler = null;
                activity.onLoadFinished(Boolean.FALSE);
                return;
            }
            case 22: {
                NotificationFragment fragment = (NotificationFragment) ((mlkit.vision.CallbackDispatcher) target).target;
                if (fragment.pendingState != null) {
                    fragment.pendingState.dismiss();
                }
                return;
            }
            case 24: {
                BindOrgInfoActivity activity = (BindOrgInfoActivity) ((DelegateHolder) target).target;
                if (activity.pendingRequest != null) {
                    activity.pendingRequest.dismiss();
                }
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

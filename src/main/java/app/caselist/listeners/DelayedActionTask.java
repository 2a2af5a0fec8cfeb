/*
 * Runs on a java.util.Timer thread and dispatches a delayed action by kind. Kinds 0 and 2 hop to
 * the main thread through runOnUiThread. The default kind posts through MessageDialog.Host. Kinds
 * 1, 3 and 6 act on the timer thread itself.
 */
package app.caselist.listeners;

import android.app.Activity;

import coroutine.AppCoroutineScopes;
import app.clinic.model.SessionManager;
import launch.CoroutineLauncher;
import app.dialog.ErrorDialog;
import app.dialog.ErrorDialogAction;
import app.shared.ContextHolder;
import app.tools.TimerJob;
import app.dialog.MessageDialog;
import app.util.AppUtils;

import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.common.CountDownButton;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The kind fixes both the target type and the action: 0 and 6 CaseReplyActivity, 1 DiagnosisActivity, 2
 * CountDownButton with an Activity context, 3 SessionManager, others ErrorDialog. A mismatched
 * target throws ClassCastException on the timer thread.
 */
public final class DelayedActionTask extends TimerTask {
    public final int kind;
    public final Object target;

    public DelayedActionTask(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override public void run() {
        switch (kind) {
            case 0:
                ((CaseReplyActivity)target).runOnUiThread(new ContextHolder(13, this));
                return;
            case 1:
                // Launches a TimerJob on the background dispatcher. It then cancels and clears the
                // activity's refresh timer before requesting the result again, so that timer runs
                // no further tasks.
                CoroutineLauncher.launch(AppUtils.ensureDispatcher(AppCoroutineScopes.background), null, new TimerJob(null), 3);
                DiagnosisActivity diagnosisActivity = (DiagnosisActivity)target;
                Timer timer = diagnosisActivity.refreshTimer;
                if (timer != null) {
                    timer.cancel();
                    diagnosisActivity.refreshTimer = null;
                }
                diagnosisActivity.requestCaseResult();
                return;
            case 2:
                ((Activity)((CountDownButton)target).context).runOnUiThread(new ContextHolder(15, this));
                return;
            case 3:
                ((SessionManager)target).refreshToken();
                return;
            case 6:
                // Posted by CaseReplyActivity.scrollToLatest: the list shows its newest reply.
                ((CaseReplyActivity)target).replyList.scrollToPosition(((CaseReplyActivity)target).adapter.a() - 1);
                return;
            default:
                ErrorDialog errorDialog = (ErrorDialog)target;
                // Posts ErrorDialogAction kind 1 through MessageDialog.Host instead of running it
                // on the timer thread.
                MessageDialog.Host.post(new ErrorDialogAction(errorDialog, 1));
        }
    }
}

/*
 * Continuation that resumes ReportSettingActivity.deleteUploadedImage: invokeSuspend stores the
 * result, sets the top bit of flags and calls that method again with 0 and itself, so these fields
 * carry its state between suspensions.
 */
package app.caselist.listeners;

import com.talrorex.pandaunion.caselist.ReportSettingActivity;

public final class ReportSettingContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int savedIndex;
    public Object result;
    public int flags;
    public final ReportSettingActivity activity;

    public ReportSettingContinuation2(ReportSettingActivity activity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= 0x80000000;
        return this.activity.deleteUploadedImage(0, this);
    }
}

/*
 * Continuation that stores the value it is resumed with and re-enters
 * ReportSettingActivity.updateSetting, passing itself along as the continuation.
 */
package app.caselist.listeners;

import com.talrorex.pandaunion.caselist.ReportSettingActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportSettingContinuation extends ContinuationImpl {
   public final ReportSettingActivity activity;
   public int label;
   public Object result;
   public int state;

   public ReportSettingContinuation(ReportSettingActivity activity, Continuation completion) {
      super(completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object p0) {
      this.result = p0;
      // Sets the top bit of state before the re-entry and keeps the other bits.
      this.state |= Integer.MIN_VALUE;
      return this.activity.updateSetting(0, (Continuation)this);
   }
}

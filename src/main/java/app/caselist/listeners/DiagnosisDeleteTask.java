/*
 * Walks a shared list of tooth records through the diagnosis screen as a countdown of chained
 * callbacks. When invoked, each task drops the head of the list held by the ObjectRef. It then
 * asks the activity to add an issue section for the new head, together with a follow-up task whose
 * action is one lower. At action 0 it instead shows a spinner and schedules the next screen step
 * two seconds later. Every task in a chain shares the same ObjectRef, so each step sees the
 * removals made before it.
 */
package app.caselist.listeners;

import android.os.Handler;
import android.os.Looper;

import com.talrorex.pandaunion.caselist.DiagnosisActivity;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

public final class DiagnosisDeleteTask extends Lambda implements Function0 {
    public final int action;
    public final Ref.ObjectRef state;
    public final DiagnosisActivity activity;

    /**
     * super(0) declares an arity of zero, matching Function0.
     */
    public DiagnosisDeleteTask(final Ref.ObjectRef state, final DiagnosisActivity activity, int action) {
        super(0);
        this.action = action;
        this.state = state;
        this.activity = activity;
    }

    // drops the handled record and continues with the next one, one step less each time
    public final void runStep() {
        switch (action) {
            case 3:
                // The emptiness check keeps remove(0) from throwing on an empty list; once the
                // list is empty, firstOrNull passes null as the record.
                if (!((Collection)this.state.element).isEmpty()) {
                    ((List)this.state.element).remove(0);
                }
                DiagnosisActivity activity = this.activity;
                activity.addIssueSection((ToothRecord) CollectionsKt.firstOrNull((List)this.state.element), new DiagnosisDeleteTask(this.state, this.activity, 2));
                break;
            case 2:
                if (!((Collection)this.state.element).isEmpty()) {
                    ((List)this.state.element).remove(0);
                }
                DiagnosisActivity activityDeleteTask = this.activity;
                activityDeleteTask.addIssueSection((ToothRecord) CollectionsKt.firstOrNull((List)this.state.element), new DiagnosisDeleteTask(this.state, this.activity, 1));
                break;
            case 1:
                if (!((Collection)this.state.element).isEmpty()) {
                    ((List)this.state.element).remove(0);
                }
                DiagnosisActivity activityTask = this.activity;
                activityTask.addIssueSection((ToothRecord) CollectionsKt.firstOrNull((List)this.state.element), new DiagnosisDeleteTask(this.state, this.activity, 0));
                break;
            case 0:
                if (!((Collection)this.state.element).isEmpty()) {
                    ((List)this.state.element).remove(0);
                }
                this.activity.showLoadingSpinner();
                // The main looper's Handler runs DiagnosisActivityTask with action 15 on the main
                // thread 2000 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new DiagnosisActivityTask(this.activity, 15), 2000L);
                break;
            // Example: starting from action 4 with records r1 to r5, this step drops r1 and shows
            // r2. Steps 3, 2 and 1 then show r3, r4 and r5, and step 0 drops r5 and starts the
            // delay.
            default:
                if (!((Collection)this.state.element).isEmpty()) {
                    ((List)this.state.element).remove(0);
                }
                this.activity.addIssueSection((ToothRecord) CollectionsKt.firstOrNull((List)this.state.element), new DiagnosisDeleteTask(this.state, this.activity, 3));
        }
    }

    /**
     * Every action code runs the same step and returns Unit.
     */
    @Override
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        switch (action) {
            case 3:
                this.runStep();
                return result;
            case 2:
                this.runStep();
                return result;
            case 1:
                this.runStep();
                return result;
            default:
                this.runStep();
                return result;
        }
    }

    
}

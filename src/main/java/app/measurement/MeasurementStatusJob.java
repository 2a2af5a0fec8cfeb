/*
 * State lives in label: state 0 makes the status request, and state 1 receives the value the
 * request resumes with. create gives a fresh copy in state 0 bound to a new continuation. invoke
 * starts that copy with Unit.
 */
package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine body behind MeasurementManager: it makes the call on the manager's attribution
 * service and gives back its result.
 */
public final class MeasurementStatusJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MeasurementManager owner;
    /**
     * 0 before the request, 1 after it; any other value ends in the IllegalStateException below.
     */
    public int label;

    public MeasurementStatusJob(MeasurementManager owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MeasurementStatusJob(owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MeasurementStatusJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                // label becomes 1 before the call, so when the manager resumes this continuation,
                // invokeSuspend takes case 1 and returns the value instead of asking again.
                label = 1;
                Object value = owner.manager.getMeasurementApiStatus(this);
                // A suspending call returns the marker, which is passed up so the caller waits.
                // Any other value is already the status and is returned now.
                if (value == suspended) {
                    return suspended;
                }
                return value;
            }
            case 1: {
                // A resumed failure is rethrown here, so an error from the service reaches whoever
                // awaits this job.
                ResultKt.throwOnFailure(result);
                return result;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}

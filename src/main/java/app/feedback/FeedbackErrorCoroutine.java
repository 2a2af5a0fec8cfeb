/*
 * Coroutine body that restores the feedback list screen after a failed load. It clears the
 * activity's busy flag and resets the list using the text held in the activity's pageTitle field
 * as the error message. create copies the activity into a new instance bound to the given
 * continuation, and invoke runs that instance's body at once and returns Unit.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import com.talrorex.pandaunion.service.FeedbackListActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class FeedbackErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackListActivity activity;

    public FeedbackErrorCoroutine(FeedbackListActivity feedbackListActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackListActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FeedbackErrorCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FeedbackErrorCoroutine feedbackErrorCoroutine = (FeedbackErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        feedbackErrorCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before any activity state changes.
        ResultKt.throwOnFailure(obj);
        int defaultIndex = FeedbackListActivity.DEFAULT_INDEX;
        this.activity.isBusy = false;
        String errorMsg = this.activity.pageTitle;
        // A null pageTitle fails this check, so resetFeedbackList is never called with null.
        Intrinsics.checkNotNullExpressionValue(errorMsg, "errorMsg");
        this.activity.resetFeedbackList(errorMsg);
        return Unit.INSTANCE;
    }
}

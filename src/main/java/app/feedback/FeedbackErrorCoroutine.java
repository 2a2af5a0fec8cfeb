package app.feedback;

import checks.Intrinsics;

import com.talrorex.pandaunion.service.FeedbackListActivity;

import continuations.Continuation;

import coroutines.ContinuationImpl2;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import results.CoroutineUtils;

import scopes.CoroutineScope;

import units.UnitValue;

/**
 * Coroutine body for a failed feedback load. It clears the busy flag and resets the list with
 * pageTitle as the message.
 */
public final class FeedbackErrorCoroutine extends ContinuationImpl2 implements Function2 {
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
        // Runs the body immediately and returns Unit whatever the body returns.
        FeedbackErrorCoroutine feedbackErrorCoroutine = (FeedbackErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        feedbackErrorCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        int defaultIndex = FeedbackListActivity.DEFAULT_INDEX;
        this.activity.isBusy = false;
        String errorMsg = this.activity.pageTitle;
        // pageTitle must be non-null here, or the check throws.
        Intrinsics.checkNotNullExpressionValue("errorMsg", errorMsg);
        this.activity.resetFeedbackList(errorMsg);
        return UnitValue.INSTANCE;
    }
}

/*
 * Reports a failed feedback delete on the activity it was built with. It clears the activity's
 * isBusy flag, so later actions are no longer blocked, then shows the delete_failed2 error toast.
 * create copies the activity into a fresh instance for each launch, and invoke builds that
 * instance and runs invokeSuspend once with Unit.
 */
package app.feedback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import java.util.List;

import app.support.AppUtils;

import kotlin.ResultKt;

public final class DeleteFailedCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FeedbackDetailActivity activity;

    public DeleteFailedCoroutine(FeedbackDetailActivity feedbackDetailActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackDetailActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DeleteFailedCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFailedCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resumed result before the activity is touched.
        ResultKt.throwOnFailure(obj);
        List arrayList = FeedbackDetailActivity.presetItems;
        FeedbackDetailActivity feedbackDetailActivity = this.activity;
        // Clearing isBusy before the toast lets the user retry, since the submit handler returns
        // early while the flag is true.
        feedbackDetailActivity.isBusy = false;
        AppUtils.showErrorToast(feedbackDetailActivity.getString(R.string.delete_failed2));
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Handles the server's reply to a delete request for the given activity. It clears isBusy, then
 * closes the activity when the reply shows success, or shows the delete_failed2 error toast
 * otherwise. The response is captured at construction and carried into each copy that create
 * makes, and invoke runs invokeSuspend once with Unit.
 */
package app.feedback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import java.util.List;

import org.json.JSONObject;

import app.support.AppUtils;

import kotlin.ResultKt;

public final class DeleteFeedbackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FeedbackDetailActivity activity;
    public final JSONObject response;

    public DeleteFeedbackCoroutine(FeedbackDetailActivity feedbackDetailActivity, JSONObject jSONObject, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackDetailActivity;
        this.response = jSONObject;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DeleteFeedbackCoroutine(this.activity, this.response, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFeedbackCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List arrayList = FeedbackDetailActivity.presetItems;
        FeedbackDetailActivity feedbackDetailActivity = this.activity;
        // isBusy is cleared on both outcomes, so a failed delete does not leave the screen locked.
        feedbackDetailActivity.isBusy = false;
        JSONObject jSONObject = this.response;
        // A null response, success false, no data or a non-zero code counts as a failed delete.
        JSONObject optJSONObject = jSONObject != null && jSONObject.optBoolean("success") ? jSONObject.optJSONObject("data") : null;
        // Example: {"success":true,"data":{"code":0}} finishes the activity, while the same reply
        // with code 3 shows the toast. optInt gives 0 when code is absent, so a data object
        // without a code also counts as success.
        if (optJSONObject != null && optJSONObject.optInt("code") == 0) {
            feedbackDetailActivity.finish();
        } else {
            AppUtils.showErrorToast(feedbackDetailActivity.getString(R.string.delete_failed2));
        }
        return kotlin.Unit.INSTANCE;
    }
}

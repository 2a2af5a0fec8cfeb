/*
 * Finishes a feedback submission once the server reply arrives, running as a Kotlin suspend lambda
 * that captures the activity and the reply. Every path clears the activity's isBusy flag and hides
 * loading. It then either closes the screen or shows an error toast. The reply counts as success
 * only when it holds a "data" object whose "code" reads as 0.
 */
package app.feedback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import app.support.AppUtils;
import kotlin.text.StringsKt;

public final class FeedbackResultContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackDetailActivity activity;
    /**
     * Parsed server reply. It may be null, which takes the failure path.
     */
    public final JSONObject response;

    public FeedbackResultContinuation(FeedbackDetailActivity feedbackDetailActivity, JSONObject jSONObject, Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackDetailActivity;
        this.response = jSONObject;
    }

    @Override
    public final Continuation create(java.lang.Object obj, Continuation continuation) {
        // create and invoke follow the suspend lambda contract: each run gets a fresh instance
        // carrying the same activity and reply.
        return new FeedbackResultContinuation(this.activity, this.response, continuation);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        return ((FeedbackResultContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        FeedbackDetailActivity feedbackDetailActivity = this.activity;
        // Cleared before any check so that every path, success or failure, leaves isBusy false.
        feedbackDetailActivity.isBusy = false;
        Unit unitValue = Unit.INSTANCE;
        JSONObject jSONObject = this.response;
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            // optInt returns 0 when "code" is missing or not numeric, so {"data":{}} passes just
            // like {"data":{"code":0}}. A reply with {"data":{"code":5}}, or one with no "data"
            // object, falls through to the error toast.
            if (optJSONObject != null && optJSONObject.optInt("code") == 0) {
                feedbackDetailActivity.isBusy = false;
                feedbackDetailActivity.hideLoading();
                // The trimmed contact is stored under last_contact_info_key only when non-blank,
                // so an empty field never overwrites an earlier saved value.
                java.lang.String contact = StringsKt.trim((CharSequence) feedbackDetailActivity.getContactET().getText().toString()).toString();
                if (!AppUtils.isBlank(contact)) {
                    AppUtils.saveString("last_contact_info_key", contact);
                }
                feedbackDetailActivity.finish();
                return unitValue;
            }
        }
        // Reached for a null reply, a missing "data" object or a nonzero code.
        feedbackDetailActivity.isBusy = false;
        feedbackDetailActivity.hideLoading();
        AppUtils.showErrorToast(feedbackDetailActivity.getString(R.string.submission_failed));
        return unitValue;
    }
}

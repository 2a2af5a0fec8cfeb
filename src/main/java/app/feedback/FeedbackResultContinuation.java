package app.feedback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import org.json.JSONObject;

import app.continuation.TaskContinuation;
import app.functions.TwoArgFunction;
import app.lambda.ContinuationImpl2;
import app.lang.UnitValue;
import app.prefs.Prefs;
import app.support.AppUtils;
import app.text.StringUtils;

/**
 * Runs with the server's reply to a submit. Success means a "data" object whose "code" is 0. A
 * null reply, a missing "data" or any other code hides loading and shows a submission_failed
 * toast.
 */
public final class FeedbackResultContinuation extends ContinuationImpl2 implements TwoArgFunction {
    public final FeedbackDetailActivity activity;
    public final JSONObject response;

    public FeedbackResultContinuation(FeedbackDetailActivity feedbackDetailActivity, JSONObject jSONObject, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = feedbackDetailActivity;
        this.response = jSONObject;
    }

    @Override
    public final TaskContinuation create(java.lang.Object obj, TaskContinuation continuation) {
        return new FeedbackResultContinuation(this.activity, this.response, continuation);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        return ((FeedbackResultContinuation) create(obj, (TaskContinuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        FeedbackDetailActivity feedbackDetailActivity = this.activity;
        // isBusy is cleared before anything else, so every path ends not busy.
        feedbackDetailActivity.isBusy = false;
        UnitValue unitValue = UnitValue.INSTANCE;
        JSONObject jSONObject = this.response;
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            // optInt returns 0 when "code" is absent, so a "data" object without a code counts as
            // success.
            if (optJSONObject != null && optJSONObject.optInt("code") == 0) {
                feedbackDetailActivity.isBusy = false;
                feedbackDetailActivity.hideLoading();
                java.lang.String contact = StringUtils.trim(feedbackDetailActivity.getContactEditText().getText().toString()).toString();
                // A non-blank contact is saved under last_contact_info_key for reuse. A blank one
                // leaves any earlier saved value in place.
                if (!AppUtils.isBlank(contact)) {
                    Prefs.putString("last_contact_info_key", contact);
                }
                // The screen closes only on success; on failure the form stays open for another
                // try.
                feedbackDetailActivity.finish();
                return unitValue;
            }
        }
        feedbackDetailActivity.isBusy = false;
        feedbackDetailActivity.hideLoading();
        AppUtils.showErrorToast(feedbackDetailActivity.getString(R.string.submission_failed));
        return unitValue;
    }
}

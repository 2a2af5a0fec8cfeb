/*
 * Coroutine body that turns a feedback records response into the activity's list. It clears the
 * busy flag, and if the response holds data.records it replaces the activity's feedbackItems with
 * one parsed FeedbackItem per record. It then hides the loading state, ends the pull-to-refresh
 * and shows either the list or a no-feedback message. A null response, or one that lacks data or
 * records, falls through to resetFeedbackList with the message in pageTitle. create and invoke
 * build a new instance for the given continuation and run its body at once.
 */
package app.feedback;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.FeedbackListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FetchFeedbackRecordsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackListActivity activity;
    public final JSONObject response;

    public FetchFeedbackRecordsCoroutine(FeedbackListActivity feedbackListActivity, JSONObject response, Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackListActivity;
        this.response = response;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchFeedbackRecordsCoroutine(this.activity, this.response, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchFeedbackRecordsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            int defaultIndex = FeedbackListActivity.DEFAULT_INDEX;
            this.activity.isBusy = false;
            Unit unitValue = Unit.INSTANCE;
            JSONObject responseJson = this.response;
            if (responseJson != null) {
                Log.d("####", responseJson.toString());
                // optJSONObject and optJSONArray return null instead of throwing when a key is
                // missing or holds another type, so both cases reach the error path below.
                JSONObject data = responseJson.optJSONObject("data");
                JSONArray records = data != null ? data.optJSONArray("records") : null;
                if (records != null) {
                    ArrayList feedbackItems = this.activity.feedbackItems;
                    // The list is cleared and refilled in place, so every holder of this same list
                    // object sees the new records. For example, 3 records give exactly 3 items,
                    // and an empty array leaves the list empty.
                    feedbackItems.clear();
                    int length = records.length();
                    for (int index = 0; index < length; index++) {
                        // getJSONObject throws JSONException when an element is not an object;
                        // sneakyThrow rethrows it unchanged and leaves the list partly filled.
                        JSONObject record = records.getJSONObject(index);
                        Intrinsics.checkNotNullExpressionValue(record, "array.getJSONObject(i)");
                        FeedbackItem feedbackItem = new FeedbackItem();
                        feedbackItem.parse(record);
                        feedbackItems.add(feedbackItem);
                    }
                    FeedbackListActivity feedbackListActivity = this.activity;
                    feedbackListActivity.isBusy = false;
                    feedbackListActivity.hideLoading();
                    RefreshLayout refreshLayout = this.activity.refreshLayout;
                    if (refreshLayout == null) {
                        // An unset refreshLayout throws here, so the throw null after it is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                        throw null;
                    }
                    ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
                    this.activity.getFeedbackAdapter().d();
                    // An empty result shows the no_feedback message; otherwise the empty-state
                    // layout is hidden.
                    if (feedbackItems.size() == 0) {
                        this.activity.showNoFound(this.activity.getString(R.string.no_feedback));
                    } else {
                        this.activity.hideNoFoundLayout();
                    }
                    return unitValue;
                }
            }
            String errorMsg = this.activity.pageTitle;
            Intrinsics.checkNotNullExpressionValue(errorMsg, "errorMsg");
            this.activity.resetFeedbackList(errorMsg);
            return unitValue;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

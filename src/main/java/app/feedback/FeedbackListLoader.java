package app.feedback;

import com.talrorex.pandaunion.service.FeedbackListActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

/**
 * The body of the coroutine that loads the feedback list, as CoroutineLauncher.launch takes it: it
 * runs loadFeedbackList (FeedbackListLoader.kt), which hands the reply to the list screen on the
 * main thread. The completion given to the constructor is not used; launch supplies the
 * coroutine's own.
 */
public final class FeedbackListLoader implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String path;
    public final JSONObject params;
    public final FeedbackListActivity activity;

    public FeedbackListLoader(String path, JSONObject params, FeedbackListActivity activity, Continuation<?> completion) {
        this.path = path;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return FeedbackListLoaderKt.loadFeedbackList(activity, path, params, continuation);
    }
}

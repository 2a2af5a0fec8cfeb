package app.feedback;

import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The body of the coroutine that deletes a feedback record, as CoroutineLauncher.launch takes it:
 * it runs loadFeedbackDetail (FeedbackDetailLoader.kt) for the delete url on the detail screen,
 * which hands the answer to the screen on the main thread. The completion given to the
 * constructor is not used; launch supplies the coroutine's own.
 */
public final class FeedbackDetailLoader implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String url;
    public final FeedbackDetailActivity activity;

    public FeedbackDetailLoader(String url, FeedbackDetailActivity activity, Continuation<?> completion) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return FeedbackDetailLoaderKt.loadFeedbackDetail(activity, url, continuation);
    }
}

package app.feedback;

import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The body of the coroutine that fetches a feedback record's images, as CoroutineLauncher.launch
 * takes it: it runs downloadImages (ImageDownloader.kt), which adds each image to the detail
 * screen. The completion given to the constructor is not used; launch supplies the coroutine's
 * own.
 */
public final class ImageDownloader implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FeedbackItem feedback;
    public final String recordId;
    public final FeedbackDetailActivity activity;

    public ImageDownloader(FeedbackItem feedback, String recordId, FeedbackDetailActivity activity, Continuation<?> completion) {
        this.feedback = feedback;
        this.recordId = recordId;
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ImageDownloaderKt.downloadImages(activity, feedback, recordId, continuation);
    }
}

/*
 * Builds the request body for a feedback submission from the activity's form and launches the
 * network call on a background coroutine. The form fields go into an inner JSON object, which is
 * sent as a string under "content" inside an outer object that also carries a title. Whether the
 * activity holds a feedbackItem picks the endpoint. Edit uses "/record/edit" and adds the record
 * id and delete ids; otherwise "/record/add" is used. The request itself runs in
 * FeedbackSubmitCoroutine, which receives the URL, the outer body and the activity, and this
 * lambda returns as soon as that is launched.
 */
package app.feedback;

import android.util.Log;

import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import launch.CoroutineLauncher;
import mapper.ChineseTypeMapper;
import coroutine.AppCoroutineScopes;
import app.support.ApiUrls;
import kotlin.text.StringsKt;

public final class FeedbackSubmitContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackDetailActivity activity;
    /**
     * Image entries for the "images" array, wrapped by JSONArray as given.
     */
    public final java.util.List imageList;

    public FeedbackSubmitContinuation(FeedbackDetailActivity feedbackDetailActivity, java.util.List list, Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackDetailActivity;
        this.imageList = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FeedbackSubmitContinuation(this.activity, this.imageList, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FeedbackSubmitContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            FeedbackDetailActivity feedbackDetailActivity = this.activity;
            java.util.List list = this.imageList;
            JSONObject jSONObject = new JSONObject();
            // Description and contact are trimmed before sending, so surrounding whitespace never
            // reaches the server.
            jSONObject.put("desc", StringsKt.trim((CharSequence) feedbackDetailActivity.getDescET().getText().toString()).toString());
            jSONObject.put("contact", StringsKt.trim((CharSequence) feedbackDetailActivity.getContactET().getText().toString()).toString());
            jSONObject.put("images", new JSONArray((java.util.Collection) list));
            FeedbackType feedbackType = feedbackDetailActivity.selectedType;
            // Without a selected type the index is -1 and the name an empty string, so both keys
            // are always present in the content.
            jSONObject.put("typeIndex", feedbackType != null ? feedbackType.index : -1);
            FeedbackType feedbackType2 = feedbackDetailActivity.selectedType;
            String str = feedbackType2 != null ? feedbackType2.name : null;
            if (str == null) {
                str = "";
            }
            jSONObject.put("typeName", str);
            // A non-null feedbackItem means an existing record is being edited rather than a new
            // one added.
            boolean z = feedbackDetailActivity.feedbackItem != null;
            StringBuilder sb = new StringBuilder();
            ApiUrls.getInstance();
            sb.append(ApiUrls.getDsdHost());
            sb.append(z ? "/record/edit" : "/record/add");
            String sb2 = sb.toString();
            Log.d("####", "urlString: " + sb2);
            JSONObject jSONObject2 = new JSONObject();
            if (z) {
                FeedbackItem feedbackItem = feedbackDetailActivity.feedbackItem;
                jSONObject2.put("id", feedbackItem != null ? feedbackItem.recordId : null);
                jSONObject2.put("title", StringsKt.trim((CharSequence) feedbackDetailActivity.getTypeET().getText().toString()).toString());
                // The inner object is serialized here, so the server receives "content" as text
                // holding JSON, not as a nested object.
                jSONObject2.put("content", jSONObject.toString());
                JSONArray jSONArray = new JSONArray();
                FeedbackItem feedbackItem2 = feedbackDetailActivity.feedbackItem;
                // deleteIds is built from the existing item's images. The empty array is only the
                // fallback for a null item.
                jSONObject2.put("deleteIds", feedbackItem2 != null ? new JSONArray(feedbackItem2.images) : jSONArray);
            } else {
                jSONObject2.put("title", StringsKt.trim((CharSequence) feedbackDetailActivity.getTypeET().getText().toString()).toString());
                jSONObject2.put("content", jSONObject.toString());
            }
            Log.d("####", "jsonObject: " + jSONObject2);
            // Launched in the scope obtained for the activity on the background dispatcher; this
            // lambda does not wait for the request to finish.
            CoroutineLauncher.launch(ChineseTypeMapper.scopeOf(feedbackDetailActivity), AppCoroutineScopes.background, new FeedbackSubmitCoroutine(sb2, jSONObject2, feedbackDetailActivity, null), 2);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any failure while building the body, such as a JSONException from put, propagates to
            // the coroutine unchanged, and then nothing is launched.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

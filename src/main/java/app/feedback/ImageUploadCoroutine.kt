/*
 * Uploads each feedback image that has both a path and a bitmap, one at a time, to the
 * record/image endpoint on the DSD host and collects the returned ids, then passes the ids to
 * FeedbackSubmitContinuation on the main thread. invoke starts upload with the launching scope, so
 * the loop can stop once that scope is no longer active. The caller's imageIds list is shared: ids
 * are appended to it, and that same list is passed on. A null upload result is logged and the loop
 * moves on, but an exception ends the loop, so later images are not tried.
 */
package app.feedback

import android.util.Log
import app.support.ApiUrls
import app.support.AppUtils
import app.support.SessionsApiClient
import com.talrorex.pandaunion.service.FeedbackDetailActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ImageUploadCoroutine(
    private val images: List<ImageSlot>,
    private val imageIds: MutableList<String>,
    private val activity: FeedbackDetailActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /** Runs upload in the launching scope as the body of the coroutine CoroutineLauncher.launch starts. */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { upload(scope) }.startCoroutineUninterceptedOrReturn(continuation)

    suspend fun upload(scope: CoroutineScope) {
        try {
            val uploadUrl = "${ApiUrls.getDsdHost()}/record/image"

            for (slot in images) {
                // Checked before each image so that cancellation stops further uploads, while the
                // finally block still passes on the ids gathered so far.
                if (!scope.isActive) {
                    break
                }
                val uri = slot.imagePath
                val bitmap = slot.image
                // A slot missing either its path or its bitmap is skipped without logging.
                if (uri != null && bitmap != null) {
                    val file = AppUtils.getImageFile(uri)
                    // Used only for the log line; for example, 2048 bytes gives 2.0 KB.
                    val sizeKb = file.length() / 1024.0
                    Log.d("####", String.format(" Upload file size: %.0f KB)", sizeKb))
                    val result = SessionsApiClient.uploadImage(uploadUrl, file) as JSONObject?
                    if (result != null) {
                        // An id is kept only when success is true, data is present, data.code is 0
                        // and content is not blank; any other response adds nothing and is not
                        // logged.
                        if (result.optBoolean("success")) {
                            val data = result.optJSONObject("data")
                            if (data != null) {
                                val code = data.optInt("code")
                                if (code == 0) {
                                    val content = data.optString("content")
                                    if (!AppUtils.isBlank(content)) {
                                        imageIds.add(content)
                                    }
                                }
                            }
                        }
                    } else {
                        Log.w("####", "Failed to upload image: $uri")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Upload", "Exception during upload", e)
        } finally {
            // The collected ids are always handed back on the main thread, even after a failure or cancellation
            withContext(NonCancellable + Dispatchers.Main) {
                FeedbackSubmitContinuation(activity, imageIds, null).invoke(this, null)
            }
        }
    }
}

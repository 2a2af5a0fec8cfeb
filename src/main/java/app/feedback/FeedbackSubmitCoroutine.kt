package app.feedback

import com.talrorex.pandaunion.service.FeedbackDetailActivity
import app.support.SessionsApiClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FeedbackSubmitCoroutine(
    private val message: String,
    private val payload: JSONObject,
    private val activity: FeedbackDetailActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /** Runs submit as the body of the coroutine CoroutineLauncher.launch starts. */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        ::submit.startCoroutineUninterceptedOrReturn(continuation)

    suspend fun submit() {
        try {
            // An exception from postJson, or from FeedbackResultContinuation itself, reaches the
            // catch, which reports the submit as failed on the main thread instead.
            val response = SessionsApiClient.postJson(message, payload) as JSONObject?
            withContext(Dispatchers.Main) {
                FeedbackResultContinuation(activity, response, null).invoke(this, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                FeedbackResultContinuation(activity, null, null).invoke(this, null)
            }
        }
    }
}

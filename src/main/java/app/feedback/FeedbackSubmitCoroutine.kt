package app.feedback

import com.talrorex.pandaunion.service.FeedbackDetailActivity
import app.support.SessionsApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FeedbackSubmitCoroutine(
    private val message: String,
    private val payload: JSONObject,
    private val activity: FeedbackDetailActivity
) {
    suspend fun submit() {
        try {
            // An exception from postJson, or from FeedbackResultContinuation itself, reaches the
            // catch, which shows DialogWindow on the main thread instead.
            val response = SessionsApiClient.postJson(message, payload)
            withContext(
                Dispatchers.Main,
                FeedbackResultContinuation(activity, response)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(
                Dispatchers.Main,
                DialogWindow(activity)
            )
        }
    }
}

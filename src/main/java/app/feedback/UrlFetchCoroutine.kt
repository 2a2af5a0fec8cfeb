package app.feedback

import app.support.SessionsApiClient
import com.talrorex.pandaunion.service.FeedbackDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UrlFetchCoroutine(
    private val url: String,
    private val activity: FeedbackDetailActivity
) {
    suspend fun fetch() {
        try {
            // Errors from getJson, or from UrlResultContinuation itself, reach the catch, which
            // runs SelectableRowHolder on the main thread.
            val response = SessionsApiClient.getJson(url)
            withContext(
                Dispatchers.Main,
                UrlResultContinuation(activity, response)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(
                Dispatchers.Main,
                SelectableRowHolder(activity)
            )
        }
    }
}

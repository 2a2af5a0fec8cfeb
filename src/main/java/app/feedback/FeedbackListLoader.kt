/*
 * Posts inputValue to path and then, on the main thread, feeds the JSON reply (null allowed) to
 * the list screen's records coroutine. Any Exception from the request, the cast or that
 * main-thread step is printed, and an error coroutine then runs on the main thread.
 */
package app.feedback

import app.support.SessionsApiClient
import com.talrorex.pandaunion.service.FeedbackListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 请求反馈数据，并在主线程把结果交给 Activity；失败时在主线程通知 Activity。 */
suspend fun FeedbackListActivity.loadFeedbackList(path: String, inputValue: JSONObject?) {
    try {
        val response: JSONObject? = SessionsApiClient.postJson(path, inputValue) as JSONObject?
        withContext(Dispatchers.Main) {
            FetchFeedbackRecordsCoroutine(this@loadFeedbackList, response, null).invoke(this, null)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        withContext(Dispatchers.Main) {
            FeedbackErrorCoroutine(this@loadFeedbackList, null).invoke(this, null)
        }
    }
}

/*
 * Requests one record and then switches to the main thread to hand the JSON result, which may be
 * null, to the detail screen through a coroutine object. If any Exception is thrown, it is printed
 * and a failure coroutine runs on the main thread instead.
 */
package app.feedback

import app.support.SessionsApiClient
import com.talrorex.pandaunion.service.FeedbackDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 按记录请求数据，并在主线程把结果交给详情页；失败时在主线程通知详情页。 */
suspend fun FeedbackDetailActivity.loadFeedbackDetail(recordId: String) {
    try {
        // The nullable cast lets a null reply through, but any other non-JSONObject result throws
        // and ends up in the catch block.
        val response: JSONObject? = SessionsApiClient.deleteJson(recordId, null) as JSONObject?
        withContext(Dispatchers.Main) {
            DeleteFeedbackCoroutine(this@loadFeedbackDetail, response, null).invoke(this, null)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        withContext(Dispatchers.Main) {
            DeleteFailedCoroutine(this@loadFeedbackDetail, null).invoke(this, null)
        }
    }
}

package app.feedback

import app.support.SessionsApiClient
import com.talrorex.pandaunion.service.FeedbackDetailActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class UrlFetchCoroutine(
    private val url: String,
    private val activity: FeedbackDetailActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /** Runs fetch as the body of the coroutine CoroutineLauncher.launch starts. */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        ::fetch.startCoroutineUninterceptedOrReturn(continuation)

    suspend fun fetch() {
        try {
            // Errors from getJson or from filling the field reach the catch; the field then stays
            // as it is.
            val response = SessionsApiClient.getJson(url) as JSONObject?
            withContext(Dispatchers.Main) {
                // The account's email, or else its phone number, fills an empty contact field.
                val data = response?.optJSONObject("data")
                val email = data?.takeUnless { it.isNull("email") }?.optString("email").orEmpty()
                val contact = if (email.isNotBlank()) email else data?.takeUnless { it.isNull("phone") }?.optString("phone").orEmpty()
                val contactField = activity.contactET
                if (contact.isNotBlank() && contactField != null && contactField.text.isEmpty()) {
                    contactField.setText(contact)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Uploads each image in the report activity's imageEntries to the case-share image endpoint and
 * stores the returned names in its seenNames. Each entry's second value is loaded as a bitmap,
 * Base64-encoded and posted as JSON tagged png. Null bitmaps and failed replies skip only that
 * entry. An exception ends the loop, but onComplete still runs on the main thread.
 */
package app.caselist.listeners

import app.support.ApiUrls
import app.support.AppUtils
import app.support.SessionsApiClient
import app.util.BitmapCodec
import com.talrorex.pandaunion.caselist.ReportPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun uploadReportImages(
    activity: ReportPreviewActivity,
    onComplete: () -> Unit
) {
    try {
        val host = ApiUrls.getCaseShareHost() + "/share/image"
        for (marker in activity.imageEntries) {
            val bitmap = AppUtils.loadBitmap(marker.second)
            if (bitmap == null) continue

            val base64 = BitmapCodec.toBase64(bitmap, 1)

            val body = JSONObject()
            body.put("base64", base64)
            body.put("ext", "png")

            // The as? cast gives null for any reply that is not a JSONObject, and that counts as a
            // failure.
            val resp = SessionsApiClient.postJson(host, body) as? JSONObject
            if (resp == null || !resp.optBoolean("success", false)) {
                android.util.Log.w("Upload", "Failed to upload image for ${marker.second}, result=$resp")
                continue
            }

            // A missing data object or an empty result adds nothing; otherwise the entry's first
            // value is paired with the returned name.
            val result = resp.optJSONObject("data")?.optString("result").orEmpty()
            if (result.isNotEmpty()) {
                activity.seenNames.add(Pair(marker.first, result))
            }
        }
    } catch (e: Exception) {
        android.util.Log.e("Upload", "Exception during upload", e)
    } finally {
        // the completion callback always runs on the main thread
        withContext(Dispatchers.Main) {
            onComplete()
        }
    }
}

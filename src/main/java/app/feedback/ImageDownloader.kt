/*
 * Fetches each image named in feedback.images, in list order, and adds it to the detail screen.
 * AppUtils.loadBitmap is tried first with the image URL, and a download runs only when that
 * returns null. Each image fails on its own: a null download or an Exception is only logged, and
 * the loop moves on.
 */
package app.feedback

import android.graphics.Bitmap
import android.util.Log
import app.support.ApiUrls
import app.support.AppUtils
import app.support.SessionsApiClient
import com.talrorex.pandaunion.service.FeedbackDetailActivity
import org.json.JSONObject

/**
 * 根据图片名列表逐张获取图片，本地取不到时再下载，并交给详情页显示。
 */
suspend fun FeedbackDetailActivity.downloadImages(feedback: FeedbackItem, recordId: String) {
    for (image in feedback.images) {
        val cached = AppUtils.loadBitmap(
            "${ApiUrls.getDsdHost()}/get/image?imgId=$image&recordId=$recordId"
        )
        if (cached != null) {
            addImage(cached)
            continue
        }
        try {
            val url = ApiUrls.getDsdHost() + "/get/image?imgId=" + image + "&recordId=" + recordId
            val json = JSONObject()
            // The image name is sent in the request body as well as in the query string.
            json.put("imageName", image)
            val bitmap = SessionsApiClient.downloadImage(url, json) as Bitmap?
            if (bitmap == null) {
                Log.e("Download", "Download failed.")
            } else {
                addImage(bitmap)
            }
        } catch (e: Exception) {
            Log.e("Download", "Error: ${e.message}")
        }
    }
}

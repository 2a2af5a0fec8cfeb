/*
 * Receives tooth selection events from page script through a JavascriptInterface method. It strips
 * each tooth id up to its first hyphen, adds or removes the result in the activity's selectedTags,
 * then posts a UI update.
 */
package app.caselist.listeners

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import app.ui.UiUpdateTask
import com.talrorex.pandaunion.caselist.EditToothNumberActivity

class ToothSelectionBridge(val context: Context) {
    @JavascriptInterface
    fun selectionChanged(tooth: String, checked: Boolean) {
        // The cast throws if the context is not an EditToothNumberActivity.
        val activity = context as EditToothNumberActivity
        Log.d("#### WebView", "tooth=$tooth selected=$checked")
        // For example, "upper-11" becomes "11"; a string with no hyphen is kept whole.
        val transformed = tooth.substringAfter("-")
        Log.d("#### WebView", "selectedTooth=$tooth selected=$checked")
        val selectedTags = activity.selectedTags
        if (!checked) {
            selectedTags.remove(transformed)
        } else {
            selectedTags.add(transformed)
        }
        // Bridge methods are not called on the main thread, so the UI update is posted with
        // runOnUiThread.
        activity.runOnUiThread(UiUpdateTask(9, activity))
    }
}

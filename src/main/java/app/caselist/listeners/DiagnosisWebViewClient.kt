/*
 * Sets up a WebView client whose behaviour depends on type: 0 versus any other value. For type 0,
 * once the page finishes loading, it calls setSVGPathColor once for every tag of every tooth
 * record in the activity, then passes the two localized jaw labels to localize. For any other
 * type, it hides the spin_kit2 progress bar when the page finishes or a load error is reported.
 * Each override calls the superclass first, and requests always go to the default handling.
 */
package app.caselist.listeners

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.support.AppColors
import com.talrorex.pandaunion.R
import com.talrorex.pandaunion.caselist.DiagnosisActivity

/**
 * Only type 0 gets its own branch; every other value, such as 1 or -1, takes the else branches.
 */
class DiagnosisWebViewClient(val activity: DiagnosisActivity, val type: Int) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (type) {
            0 -> {
                super.onPageStarted(view, url, favicon)
                Log.d("####", "onPageStarted")
            }
            else -> {
                super.onPageStarted(view, url, favicon)
                Log.d("####", "onPageStarted")
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (type) {
            0 -> {
                super.onPageFinished(view, url)
                Log.d("####", "onPageFinished")
                // Update SVG
                val toothList = activity.toothRecords
                // Each tag makes one script call, so two records with three tags each make six
                // calls, and a record with no tags makes none.
                for (toothRecord in toothList) {
                    val numbers = toothRecord.tags.toList()
                    for (number in numbers) {
                        // The color does not change between tags of one record, so every tag of a
                        // record gets the same hex string.
                        var color = AppColors.toHexString(AppColors.defaultColor)
                        // -1 falls back to the default color
                        val toothColor = toothRecord.color
                        if (toothColor != -1) {
                            color = AppColors.toHexString(toothColor)
                        }
                        // Number and color are placed inside double quotes as they are, so they
                        // must not contain double quotes or backslashes.
                        val eval = "javascript:setSVGPathColor(\"$number\",\"$color\")"
                        Log.d("####", eval)
                        // If webView is null the call does not run and nothing is reported;
                        // otherwise the script runs asynchronously and its result goes to the
                        // callback.
                        activity.webView?.evaluateJavascript(eval, JsResultCallback(0, activity))
                    }
                }

                // Localization
                val upperJaw = activity.getString(R.string.upper_jaw)
                val lowerJaw = activity.getString(R.string.lower_jaw)
                // The localized strings are put into the script as they are, with the same quoting
                // rule as the color calls above.
                val js2 = "javascript:localize(\"${upperJaw}\",\"${lowerJaw}\")"
                Log.d("####", js2)
                activity.webView?.evaluateJavascript(js2, JsResultCallback(1, activity))
            }
            else -> {
                super.onPageFinished(view, url)
                Log.d("####", "onPageFinished")
                // A missing view gives null, and the safe call then leaves the visibility
                // unchanged.
                val spinKit = activity.findViewById<ProgressBar>(R.id.spin_kit2)
                spinKit?.visibility = View.GONE
            }
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Both branches return the default result, so no request is replaced with a custom
        // response.
        when (type) {
            0 -> {
                val url: String = request?.getUrl().toString()
                return super.shouldInterceptRequest(view, request)
            }
            else -> return super.shouldInterceptRequest(view, request)
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        when (type) {
            0 -> {
                super.onReceivedError(view, request, error)
                Log.d("####", "onReceivedError: " + error)
            }
            else -> {
                super.onReceivedError(view, request, error)
                Log.d("####", "onReceivedError: " + error)
                // Hiding the spinner here as well keeps it from staying visible after a load that
                // failed.
                val spinKit = activity.findViewById<ProgressBar>(R.id.spin_kit2)
                spinKit?.visibility = View.GONE
            }
        }
    }
}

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
import com.talrorex.pandaunion.caselist.ReportPreviewActivity

/**
 * Drives the report WebView in one of two modes chosen by the mode argument. In mode 0, once the
 * page has loaded, it runs page scripts that color the tags of each entry in AppState.history and
 * then set the jaw labels. Every other mode only hides the spin_kit2 progress bar, both when
 * loading finishes and when a load error is reported. Page-start events are only logged, and every
 * request is handed on to the default handling.
 */
class ReportWebViewClient(private val activity: ReportPreviewActivity, private val mode: Int) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        when (mode) {
            0 -> {
                super.onPageFinished(view, url)
                Log.d("####", "onPageFinished")

                activity.reportData

                // Each history entry applies its single color to every one of its tags, so the
                // page receives one script call per tag.
                for (obj in AppState.history) {
                    val enums = obj.tags

                    for (tag in enums.toList()) {
                        // A color of -1 means the entry has none, so its tags fall back to light
                        // gray.
                        var sColor = AppColors.toHexString(AppColors.lightGray)
                        val color = obj.color
                        if (color != -1) {
                            sColor = AppColors.toHexString(color)
                        }
                        // Calls the page's setSVGPathColor function, passing the tag and the hex
                        // color string as quoted arguments.
                        val jsCode = "javascript:setSVGPathColor(\"$tag\",\"$sColor\")"
                        Log.d("####", jsCode)
                        // Because of the safe call, no script runs when the activity's webView is
                        // null.
                        activity.webView?.evaluateJavascript(
                            jsCode,
                            JsResultCallback2(5)
                        )
                    }
                }

                // The labels come from string resources, so the page shows them in the app's
                // current language.
                val upperJawStr = activity.getString(R.string.upper_jaw)
                val lowerJawStr = activity.getString(R.string.lower_jaw)
                val jsCode = "javascript:localize(\"$upperJawStr\",\"$lowerJawStr\")"
                Log.d("####", jsCode)
                activity.webView?.evaluateJavascript(jsCode, JsResultCallback2(6))
            }

            else -> {
                super.onPageFinished(view, url)
                Log.d("####", "onPageFinished")
                // The !! throws if the activity's layout has no spin_kit2 view.
                activity.findViewById<ProgressBar>(R.id.spin_kit2)!!.visibility = View.GONE
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (mode) {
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

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        when (mode) {
            0 -> {
                super.onReceivedError(view, request, error)
                Log.d("####", "onReceivedError: $error")
            }

            else -> {
                super.onReceivedError(view, request, error)
                Log.d("####", "onReceivedError: $error")
                // The progress bar is hidden on error too, so it does not keep spinning after a
                // failed load.
                activity.findViewById<ProgressBar>(R.id.spin_kit2)!!.visibility = View.GONE
            }
        }
    }

    /**
     * Both branches return the default result, so no request is replaced here.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return when (mode) {
            0 -> {
                val requestUrl = request?.url.toString()
                super.shouldInterceptRequest(view, request)
            }

            else -> super.shouldInterceptRequest(view, request)
        }
    }
}

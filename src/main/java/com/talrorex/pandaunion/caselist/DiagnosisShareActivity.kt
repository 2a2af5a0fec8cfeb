/*
 * Shows a report in a WebView and, when a QR link is supplied, overlays a draggable 200 dp QR
 * image button in the bottom-end corner of the content frame. onCreate reads the report URL, QR
 * URL and QR expiration date from the intent, wires the navigation bar and loads the page behind a
 * loading spinner. It then hands page events to MultiWebViewClient. The QR image is loaded
 * directly when its URL equals the report URL; otherwise it is downloaded, with an
 * ActivityClickHandler receiving the result. On every restart the WebView reloads without cache,
 * and it is destroyed together with the activity.
 */
package com.talrorex.pandaunion.caselist

import app.ui.delegate.InsetsCallback
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import com.talrorex.pandaunion.R
import com.talrorex.pandaunion.main.BaseActivity
import com.talrorex.pandaunion.util.NavigationBar
import com.github.ybq.android.spinkit.SpinKitView
import androidx.core.view.ViewCompat
import insets.ViewCompatHelper
import app.caselist.listeners.ActivityClickHandler
import app.caselist.listeners.ClickDispatcher2
import app.caselist.listeners.DragTouchListener
import app.caselist.listeners.MultiWebViewClient
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.support.AppUtils
import app.support.HttpRequester
import app.support.ViewAttachListener

class DiagnosisShareActivity : BaseActivity() {
    companion object {
        @JvmField
        val initialValue = 0
    }

    lateinit var webView: WebView
    lateinit var imageButton: ImageButton
    @JvmField var qrBitmap: Bitmap? = null
    var qrGenerated = false
    var reportUrl = ""
    @JvmField var qrUrl = ""
    @JvmField var qrExpirationDate = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnosis_share)

        // Missing extras become empty strings, so without a QR URL the whole overlay block below
        // is skipped.
        reportUrl = intent.getStringExtra("share_report_url").orEmpty()
        qrUrl = intent.getStringExtra("share_report_qr_url").orEmpty()
        qrExpirationDate = intent.getStringExtra("qr_expiration_date").orEmpty()
        val title = getString(R.string.diagnosis_report)

        findViewById<NavigationBar>(R.id.navigation_bar)?.let {
            it.setup(object : ViewAttachListener {
                // The sliders icon opens the report settings.
                override fun onViewAttached(view: View) =
                    startActivity(Intent(this@DiagnosisShareActivity, ReportSettingActivity::class.java))
                override fun onViewDetached(view: View) = finish()
            })
            it.setLeftIcon(this, R.drawable.back_arrow2)
            it.setRightIcon(this, R.drawable.sliders, Color.BLACK)
            it.setBackgroundColor(Color.TRANSPARENT)
            if (!AppUtils.isBlank(title)) {
                it.setTitle(title)
            }
        }

        r()

        webView = findViewById<WebView>(R.id.webview)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient is set before loading so navigation stays inside this WebView. It
        // is replaced right after loadUrl.
        webView.webViewClient = WebViewClient()

        showLoading()
        webView.loadUrl(reportUrl)
        webView.webViewClient = MultiWebViewClient(3, this)

        if (qrUrl.isNotEmpty()) {
            val frameLayout = findViewById<FrameLayout>(android.R.id.content)!!
            imageButton = ImageButton(this)
            imageButton.background = null

            val systemInsets = Ref.ObjectRef<Any?>()
            systemInsets.element = Rect()
            // systemInsets is a shared box holding a Rect. InsetsCallback and DragTouchListener
            // receive the same reference, and the margins below are read from it.
            val insetsCallback = InsetsCallback(5, systemInsets)
            val viewMap = ViewCompatHelper.viewMap
            var frameParams = FrameLayout.LayoutParams(AppUtils.dpToPx(200), AppUtils.dpToPx(200))
            frameParams.gravity = Gravity.END or Gravity.BOTTOM
            // The first margins use the empty Rect, so the button starts 20 dp from the bottom and
            // end edges until insets arrive.
            frameParams.bottomMargin = (systemInsets.element as Rect).bottom + AppUtils.dpToPx(20)
            frameParams.marginEnd = (systemInsets.element as Rect).right + AppUtils.dpToPx(20)
            frameLayout.addView(imageButton, frameParams)
            // On each insets pass the callback runs first so systemInsets is current, and then the
            // margins are recomputed; a 48 px bottom inset gives 48 px plus 20 dp.
            ViewCompat.setOnApplyWindowInsetsListener(frameLayout) { v, insets ->
                val result = insetsCallback.onApplyWindowInsets(v, insets)
                frameParams.bottomMargin = (systemInsets.element as Rect).bottom + AppUtils.dpToPx(20)
                frameParams.marginEnd = (systemInsets.element as Rect).right + AppUtils.dpToPx(20)
                imageButton.layoutParams = frameParams
                result
            }

            // The direct load keeps the bitmap in qrBitmap only when it is non-null. The download
            // path also sends the QR URL as itemId.
            if (reportUrl == qrUrl) {
                val bitmap = AppUtils.loadBitmap(qrUrl)
                if (bitmap != null) {
                    qrBitmap = bitmap
                    imageButton.setImageBitmap(bitmap)
                }
            } else {
                val params = JSONObject()
                params.put("itemId", qrUrl)
                HttpRequester().downloadFile(qrUrl, params, ActivityClickHandler(this, 0))
            }

            imageButton.setOnTouchListener(DragTouchListener(systemInsets))
            imageButton.setOnClickListener(ClickDispatcher2(2, this))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading is stopped before the WebView is destroyed.
        webView.stopLoading()
        webView.destroy()
    }

    override fun onRestart() {
        super.onRestart()
        if (reportUrl.isNotEmpty()) {
            // Caching is disabled and the cache cleared before reload, so the page is fetched
            // afresh after the activity was stopped.
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.clearCache(true)
            webView.reload()
        }
    }

    override fun showLoading() {
        (findViewById<View>(R.id.spin_kit) as SpinKitView).let {
            it.visibility = View.VISIBLE
            // The high z value keeps the spinner drawn above the WebView.
            it.z = 100f
        }
    }

    override fun hideLoading() {
        (findViewById<View>(R.id.spin_kit) as ProgressBar).let {
            it.visibility = View.GONE
        }
    }

}

/*
 * Builds a scrollable diagnosis report screen for the case held in AppState. The screen has a web
 * preview of the case in a sized top area, then case information rows, crowding and overlay
 * readings, and up to three case images. Every piece is appended to contentView in the order the
 * code runs. The companion helpers, createTextView and createImageView build the views;
 * addActionButtons and addLogoFooter append further content when called. loadReportImages gathers
 * image names from the tooth history into imageEntries and starts a background upload that must
 * end in showShareQrCode or showShareError, which clear the busy flags and post a
 * ReportPreviewTask to the UI thread.
 */
package com.talrorex.pandaunion.caselist

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.NavigationRequestCallback


import com.talrorex.pandaunion.R
import com.talrorex.pandaunion.common.TouchWebView
import com.talrorex.pandaunion.main.BaseActivity
import com.talrorex.pandaunion.util.NavigationBar
import com.github.ybq.android.spinkit.SpinKitView

import app.caselist.listeners.AppState
import app.caselist.listeners.ClickDispatcher
import app.caselist.listeners.ReportPreviewBuilder
import app.caselist.listeners.ReportPreviewClickListener
import app.caselist.listeners.ReportPreviewTask
import app.caselist.listeners.uploadReportImages
import app.caselist.listeners.ReportWebViewClient
import app.caselist.listeners.ScrollOnLayoutListener
import app.caselist.listeners.TaggedImageView
import app.caselist.listeners.ToothRecord

import app.clinic.model.SessionManager

import app.report.ShareTask

import app.support.AppColors
import app.support.AppUtils
import app.support.ApiUrls
import app.support.ImageLoader

import app.ui.delegate.PhotoPickCallback


import app.diagnosis.CrowdingLabels

import coroutine.AppCoroutineScopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch



/**
 * Content helpers add views with contentView?.addView, so onCreate must assign contentView before
 * the first one runs. Otherwise the views are silently dropped.
 */
class ReportPreviewActivity : BaseActivity() {

    companion object {
        @JvmField
        val NO_FLAG = 0

        @JvmStatic
        fun createLabel(activity: ReportPreviewActivity, text: String, color: Int, size: Float, bold: Boolean): TextView {
            return activity.createTextView(text, color, size, bold, false)
        }

        // Re-applies the view's current text
        @JvmStatic
        fun refreshText(activity: ReportPreviewActivity, textView: TextView) {
            textView.text = textView.text
        }

        @JvmStatic
        fun addInfoRow(activity: ReportPreviewActivity, label: String, value: String) {
            var linearLayout = LinearLayout(activity).apply {
                // Orientation 0 is LinearLayout.HORIZONTAL, -2 is WRAP_CONTENT, and gravity 16 is
                // Gravity.CENTER_VERTICAL.
                orientation = 0
                var params = LinearLayout.LayoutParams(-2, -2)
                params.setMargins(AppUtils.dpToPx(12),
                    if (AppUtils.isTablet()) AppUtils.dpToPx(4) else 0, 0,
                    AppUtils.dpToPx(6))
                layoutParams = params
                gravity = 16
            }
            val fontSize = if (AppUtils.isTablet()) 20f else 16f
            var tmp = createLabel(activity, label, AppColors.black, fontSize, true).apply {

                var params = LinearLayout.LayoutParams(-2, -2)
                params.setMargins(
                    0,
                    0,
                    AppUtils.dpToPx(6),
                    0)
                // 48 is Gravity.TOP, so the label stays level with the first line when a long
                // value wraps onto several lines.
                params.gravity = 48
                layoutParams = params
            }
            linearLayout.addView(tmp)
            var tmp2 = createLabel(activity, "$value", AppColors.black, if (AppUtils.isTablet()) 20f else 16f, false).also {
                linearLayout.addView(it)
            }
            refreshText(activity, tmp2)
            activity.contentView?.addView(linearLayout)
        }

        @JvmStatic
        fun addSectionHeader(activity: ReportPreviewActivity, title: String, reportPreviewBuilder: ReportPreviewBuilder? = null, textSize: Float = if (AppUtils.isTablet()) 26f else 20f) {
            var linearLayout = LinearLayout(activity).apply {
                orientation = 0
                var params = LinearLayout.LayoutParams(-2, -2)
                var paddings = AppUtils.dpToPx(12)
                params.setMargins(0, paddings, 0, paddings)
                layoutParams = params
                gravity = 16
            }

            var circleView = View(activity).apply {
                // 16 by 16 is raw pixels, not dp, so the dot is physically smaller on denser
                // screens. Shape 1 is GradientDrawable.OVAL.
                var params = LinearLayout.LayoutParams(16, 16)
                params.setMarginEnd(AppUtils.dpToPx(6))
                layoutParams = params
                var uru = GradientDrawable().apply {
                    shape = 1
                    setColor(AppColors.black)
                }
                setBackground(uru)
            }

            linearLayout.addView(circleView)
            var tmp = createLabel(activity, title, AppColors.black, textSize, false).also {
                linearLayout.addView(it)
            }
            refreshText(activity, tmp)
            activity.contentView?.addView(linearLayout)
            if (reportPreviewBuilder != null) {
                reportPreviewBuilder.invoke()
            } else {
                return
            }
        }
    }

    /**
     * Assigned from AppState.instance in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reportData: AppState

    var previewArea: FrameLayout? = null
    @JvmField var webView: TouchWebView? = null
    var scrollView: ScrollView? = null
    @JvmField var contentView: LinearLayout? = null
    var contentHeight = 0

    /**
     * Copied from AppState.caseNumber in onCreate. It feeds the preview URL, every image file key
     * and each TaggedImageView's case id. When it is blank, the web preview is never loaded.
     */
    @JvmField
    var caseId = ""
    @JvmField var patientName = ""
    @JvmField var dentistName = ""
    @JvmField var clinicName = ""

    @JvmField var actionButtonsFrame: FrameLayout? = null
    @JvmField var isExpanded = false
    var previewReady = false
    var loadingInProgress = false
    @JvmField var hasPreview = false
    @JvmField var imageIndex = 0

    // The share reply's report link, QR link and end time; showShareQrCode hands them on to
    // patientName, dentistName and clinicName, which open the share screen.
    @JvmField var qrUrl = ""
    @JvmField var qrCode = ""
    @JvmField var shareEndTime = ""

    /**
     * Pairs of (lowercased condition, image file name) rebuilt on each loadReportImages call. The
     * same image name may appear under several conditions, but each exact pair appears at most
     * once.
     */
    val imageEntries = mutableListOf<Pair<String, String>>()
    /**
     * Kept only so onDestroy can cancel the running upload coroutine.
     */
    private var uploadJob: Job? = null
    @JvmField
    val seenNames = mutableListOf<Pair<String, String>>()

    // ---- Lifecycle ----

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any findViewById call, which would otherwise return null for every id.
        setContentView(R.layout.activity_report_preview)
        reportData = AppState.instance
        caseId = AppState.caseNumber
        scrollView = findViewById(R.id.scrollview)
        contentView = findViewById(R.id.contentView)
        val bar = findViewById<NavigationBar>(R.id.navigation_bar)
        navigationBar = bar
        bar?.apply {
            setup(NavigationRequestCallback(10, this@ReportPreviewActivity))
            setLeftIcon(this@ReportPreviewActivity, R.drawable.back_arrow2)
            setBackgroundColor(AppColors.white)
            setTitle(getString(R.string.diagnosis_report))
            hideView(R.id.right_button)
        }

        ImageLoader().loadPicture(caseId, PhotoPickCallback(6, this))

        previewArea = findViewById(R.id.preview_area)
        previewArea?.apply {
            var params = layoutParams
            // Scales a dp height by screen width over 1080. For example, if dpToPx(230) is 690 and
            // the screen is 720px wide, the height is 690 / 1080 × 720 = 460px. Tablets use 280dp
            // instead.
            params.height = (AppUtils.dpToPx(230) / 1080.0 * AppUtils.screenMetrics.widthPixels).toInt()
            if (AppUtils.isTablet()) {
                params.height = (AppUtils.dpToPx(280) / 1080.0 * AppUtils.screenMetrics.widthPixels).toInt()
            }
            layoutParams = params

        }

        if (!AppUtils.isBlank(caseId)) {
            val previewWebView = findViewById<WebView>(R.id.webview)
            previewWebView?.apply {
                val device = if (AppUtils.isTablet()) "pad" else "phone"
                // The t timestamp makes each load a distinct URL, so a cached copy of the page is
                // not matched. Everything after # is a fragment, which is not sent to the server;
                // only script inside the loaded page can read the case id, token and device from
                // it.
                val urlWithParams = "${ApiUrls.getReleaseBaseUrl()}/preview/index.html?t=${System.currentTimeMillis()}" +
                        "#/case/preview?ix='3d'&&id=$caseId&&name=&&clinic=&&dentistName=&&caseType=&&notes=&&token=${SessionManager.getInstance().authorizationHeader}" +
                        "&&lang=&&platform=ios&&device=$device"
                // The fragment route can only be read by the page's script, so JavaScript must
                // stay enabled for the preview to show anything.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                (this@ReportPreviewActivity.findViewById<View>(R.id.spin_kit2) as SpinKitView).apply {
                    // The spinner is made visible before loadUrl, and a z of 100 draws it above
                    // sibling views with lower z.
                    visibility = View.VISIBLE
                    z = 100f
                }
                webViewClient = ReportWebViewClient(this@ReportPreviewActivity, 1)
                loadUrl(urlWithParams)
            }
        }
        contentView?.let { content ->
            scrollView?.let { scroll ->
                content.viewTreeObserver.addOnGlobalLayoutListener(ScrollOnLayoutListener(content, scroll, this, 1))
            }
        }

        var caseInfoText = getString(R.string.case_information)
        addSectionHeader(this, caseInfoText)

        var patientText = getString(R.string.patient2)
        addInfoRow(this, patientText, AppState.patientName)

        var dentistText = getString(R.string.dentist2)
        addInfoRow(this, dentistText, AppState.doctorName)

        var clinicText = getString(R.string.clinic2)
        addInfoRow(this, clinicText, AppState.clinicCode)


        // The notes row appears only when AppState.region has at least one character.
        if (AppState.region.length > 0) {


            var notesText = getString(R.string.notes2)
            addInfoRow(this, notesText, AppState.region)
        }

        var caseDetailsText = getString(R.string.case_details)
        addSectionHeader(this, caseDetailsText)

        var fontSize = if (AppUtils.isTablet()) 20f else 16f

        var detailFontSize = if (AppUtils.isTablet()) 20f else 16f

        // Used as dp for the top and bottom margins of each value badge below.
        var detailSpace = if (AppUtils.isTablet()) 12 else 8

        var upperText = getString(R.string.upper_dental_crowding)
        // Each reading is a pair of views: a bold heading with a 12dp start margin, then a gray
        // badge with a 26dp start margin so it sits indented under the heading.
        var crowdingTextView = createTextView(upperText,
            AppColors.black, fontSize, true, false)

        crowdingTextView?.apply {
            var params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(AppUtils.dpToPx(12), AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2))
            layoutParams = params
            contentView?.apply {
                addView(crowdingTextView)
            }
            refreshText(this@ReportPreviewActivity, this)
        }

        // The upper label comes from AppState.pageIndex, the lower one from AppState.pageSize and
        // the overlay one from AppState.totalCount. CrowdingLabels maps each value to a string
        // resource id.
        var upperDataText = getString(CrowdingLabels.getCrowdingLabel(AppState.pageIndex))
        var crowdingTextView2 = createTextView("• $upperDataText", AppColors.black, detailFontSize, false, true)
        crowdingTextView2?.apply {
            var params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(AppUtils.dpToPx(26), AppUtils.dpToPx(detailSpace), 0, AppUtils.dpToPx(detailSpace))
            layoutParams = params
            contentView?.apply {
                addView(crowdingTextView2)
            }
            refreshText(this@ReportPreviewActivity, this)
        }

        var lowerText = getString(R.string.lower_dental_crowding)
        var crowdingTextView3 = createTextView(lowerText,
            AppColors.black, fontSize, true, false)
        crowdingTextView3?.apply {
            var params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(AppUtils.dpToPx(12), AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2))
            layoutParams = params
            contentView?.apply {
                addView(crowdingTextView3)
            }
            refreshText(this@ReportPreviewActivity, this)
        }

        var lowerDataText = getString(CrowdingLabels.getCrowdingLabel(AppState.pageSize))
        var crowdingTextView4 = createTextView("• $lowerDataText", AppColors.black, detailFontSize, false, true)
        crowdingTextView4?.apply {
            var params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(AppUtils.dpToPx(26), AppUtils.dpToPx(detailSpace), 0, AppUtils.dpToPx(detailSpace))
            layoutParams = params
            contentView?.apply {
                addView(crowdingTextView4)
            }
            refreshText(this@ReportPreviewActivity, this)
        }

        var overlayText = getString(R.string.overlay)
        var crowdingTextView5 = createTextView(overlayText,
            AppColors.black, fontSize, true, false)


        crowdingTextView5?.apply {
            var params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(AppUtils.dpToPx(12), AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2))
            layoutParams = params
            contentView?.apply {
                addView(crowdingTextView5)
            }
            refreshText(this@ReportPreviewActivity, this)
        }

        var overlayDataText = getString(CrowdingLabels.getOverlayLabel(AppState.totalCount))
        var crowdingTextView6 = createTextView("• $overlayDataText", AppColors.black, detailFontSize, false, true)
        crowdingTextView6?.apply {
            var params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(AppUtils.dpToPx(26), AppUtils.dpToPx(detailSpace), 0, AppUtils.dpToPx(detailSpace))
            layoutParams = params
            contentView?.apply {
                addView(crowdingTextView6)
            }
            refreshText(this@ReportPreviewActivity, this)
        }

        var coverText = getString(R.string.cover2)
        var crowdingTextView7 = createTextView(coverText,
            AppColors.black, fontSize, true, false)
        crowdingTextView7?.apply {
            val params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(AppUtils.dpToPx(12), AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2))
            layoutParams = params
            contentView?.apply {
                addView(crowdingTextView7)
            }
            refreshText(this@ReportPreviewActivity, this)
        }

        // Uses two decimals in the default locale, so 1.5 shows as "1.50 mm", or as "1,50 mm"
        // where the decimal separator is a comma.
        var overlayData = String.format("%.2f", AppState.offsetY)
        var overlaybailun = "$overlayData mm"

        var crowdingTextView8 = createTextView(overlaybailun, AppColors.black, detailFontSize, false, true)
        crowdingTextView8?.apply {
            var params = LinearLayout.LayoutParams(-2, -2)
            params.setMargins(AppUtils.dpToPx(26), AppUtils.dpToPx(detailSpace), 0, AppUtils.dpToPx(detailSpace))
            layoutParams = params
            contentView?.apply {
                addView(crowdingTextView8)
            }
            refreshText(this@ReportPreviewActivity, this)
        }

        // All three image keys start with caseId, so images from different cases never share a
        // file name.
        var key = "${caseId}_overlay"
        var file = AppUtils.getImageFile(key)


        // AppState.loaded chooses between the "_all_jaw" and "_md" image names for both jaws.
        var key_b = "$caseId${if (AppState.loaded) "_upper_all_jaw" else "_upper_md"}"
        var file_b = AppUtils.getImageFile(key_b)

        var key_c = "$caseId${if (AppState.loaded) "_lower_all_jaw" else "_lower_md"}"
        var file_c = AppUtils.getImageFile(key_c)


        var overlayExists = file.exists()
        var upperExists = file_b.exists()
        var lowerExists = file_c.exists()

        // The image row is added only when at least one of the three files exists, so a case
        // without images gets no empty row.
        if (overlayExists || upperExists || lowerExists) {
            var linearLayout = LinearLayout(this).apply {
                orientation = 0
                var params = LinearLayout.LayoutParams(-1, -2)
                params.setMargins(0,
                    AppUtils.dpToPx(if (AppUtils.isTablet()) 20 else 12),
                    0,
                    AppUtils.dpToPx(if (AppUtils.isTablet()) 20 else 12))
                layoutParams = params
                // -1 is MATCH_PARENT and gravity 1 is Gravity.CENTER_HORIZONTAL, which centres the
                // tiles as a group.
                gravity = 1
                contentView?.addView(this)
            }

            // Each image uses its "_points" variant when that file exists
            var index = 0
            // index counts the tiles already placed, and only index 0 gets no start margin. With
            // only the upper and lower files present, they get 0 and 1, so the upper tile leads
            // without a gap.
            if (overlayExists) {
                var overlayFile = key
                var filez = AppUtils.getImageFile("${overlayFile}_points")
                if (filez.exists()) {
                    overlayFile = "${overlayFile}_points"
                }

                linearLayout.addView(createImageView(0, overlayFile))
                // Set to 1 rather than incremented, because the overlay is always the first tile
                // when present.
                index = 1
            }

            if (upperExists) {
                var tmpkey2 = key_b
                var filezv = AppUtils.getImageFile("${tmpkey2}_points").exists()
                if (filezv) {
                    tmpkey2 = "${tmpkey2}_points"
                }

                linearLayout.addView(createImageView(index, tmpkey2))
                index++
            }

            if (lowerExists) {
                var tmpkey3 = key_c
                var filezvb = AppUtils.getImageFile("${tmpkey3}_points").exists()
                if (filezvb) {
                    tmpkey3 = "${tmpkey3}_points"
                }

                linearLayout.addView(createImageView(index, tmpkey3))
            }
        }

        var dentalIssuesText = getString(R.string.dental_issues)
        addSectionHeader(this, dentalIssuesText, ReportPreviewBuilder(this, 2))
    }

    override fun onDestroy() {
        uploadJob?.cancel()
        uploadJob = null
        super.onDestroy()
    }

    // ---- Helpers ----

    fun createImageView(index: Int, url: String): TaggedImageView {
        // Builds a square tile for an image file key. It shows the decoded file, or the issue
        // drawable when the file is missing. An empty key leaves the tile without an image, but it
        // still gets its size and click handler.
        return TaggedImageView(this).apply {
            setImageUrl(url)
            setCaseId(this@ReportPreviewActivity.caseId)
            if (url.isNotEmpty()) {
                val file = AppUtils.getImageFile(url)
                if (file.exists()) {
                    val bmp = BitmapFactory.decodeFile(file.absolutePath)
                    setImageBitmap(bmp)
                } else {
                    setImageResource(R.drawable.issue)
                }
            }
            setOnClickListener(ClickDispatcher(this@ReportPreviewActivity, 8, this))
            var screenWidth = AppUtils.screenMetrics.widthPixels
            var spacing = AppUtils.dpToPx(40)
            var width: Int = if (AppUtils.isTablet()) AppUtils.dpToPx(200) else AppUtils.dpToPx(110)
            // Splits the space left after three tiles and a 40dp reserve into two gaps. If dpToPx
            // maps 110 to 330 and 40 to 120 on a 1080px screen, the gap is (1080 - 990 - 120) / 2
            // = -15, so tiles shrink to 100dp (300px) and the gap becomes (1080 - 900 - 120) / 2 =
            // 30.
            var imageSpace = (screenWidth - width * 3 - spacing) / 2
            var size = 0
            if (imageSpace <= size) {
                width = if (AppUtils.isTablet()) AppUtils.dpToPx(180) else AppUtils.dpToPx(100)
                imageSpace = (screenWidth - width * 3 - spacing) / 2
            }
            layoutParams = LinearLayout.LayoutParams(width, width).apply {
                // Only tiles after the first get the gap as a start margin, so three tiles span
                // three widths plus two gaps.
                setMarginStart(if (index > 0) imageSpace else size)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    fun createTextView(text: String, color: Int, textSize: Float, isBold: Boolean, hasBadge: Boolean): TextView {
        // With hasBadge, the text sits on a gray rectangle with 4dp rounded corners, 8dp
        // horizontal and 2dp vertical padding. Callers use this for reading values.
        return TextView(this).apply {
            setText(text)
            setTextColor(color)
            this.textSize = textSize
            if (isBold) {
                setTypeface(null, Typeface.BOLD)
            }
            layoutParams = LinearLayout.LayoutParams(-2, -2)
            if (hasBadge) {
                var background = GradientDrawable()
                background.shape = GradientDrawable.RECTANGLE
                background.cornerRadius = AppUtils.dpToPx(4).toFloat()
                background.setColor(AppColors.backgroundGray)
                setBackground(background)
                var padding = AppUtils.dpToPx(8)
                setPadding(padding,
                    AppUtils.dpToPx(2),
                    padding,
                    AppUtils.dpToPx(2))
            }
        }
    }

    fun addActionButtons() {
        // Appends a centred row of three square buttons, 100dp on tablets and 70dp on phones,
        // inside a frame with 40dp above and below. The frame is kept in actionButtonsFrame.
        var buttonSize = AppUtils.dpToPx(if (AppUtils.isTablet()) 100 else 70)
        var paddingDp = AppUtils.dpToPx(if (AppUtils.isTablet()) 20 else 10)
        var linearLayout = LinearLayout(this).apply {
            orientation = 0
            gravity = 17
            setPadding(paddingDp, 0, paddingDp, 0)
        }

        var frameLayout = FrameLayout(this).apply {
            var params = LinearLayout.LayoutParams(-2, buttonSize)
            params.gravity = 1
            params.setMargins(0, AppUtils.dpToPx(40), 0,
                AppUtils.dpToPx(40))
            layoutParams = params
        }


        frameLayout.addView(linearLayout)
        actionButtonsFrame = frameLayout
        contentView?.addView(frameLayout)
        var row = ArrayList<ImageButton>(3)
        // All three buttons are created and styled first, because the fixed indexes 0, 1 and 2
        // below assume the list is full.
        for (i in 0..2) {
            row.add(ImageButton(this))
        }

        for (imageButton in row) {
            var params = LinearLayout.LayoutParams(buttonSize, buttonSize)
            var padding = paddingDp / 2
            params.setMargins(padding, 0, padding, 0)
            imageButton.layoutParams = params
            imageButton.background = null
            imageButton.alpha = 0f
            imageButton.scaleType = ImageView.ScaleType.FIT_CENTER
            linearLayout.addView(imageButton)
        }

        // Each button passes its own code to ReportPreviewClickListener: 0 for edit, 1 for PDF and
        // 2 for QR.
        row[0].apply {
            setImageResource(R.drawable.edit_btn)
            setOnClickListener(ReportPreviewClickListener(this@ReportPreviewActivity, 0))
        }
        row[1].apply {
            setImageResource(R.drawable.pdf_btn)
            setOnClickListener(ReportPreviewClickListener(this@ReportPreviewActivity, 1))
        }

        row[2].apply {
            setImageResource(R.drawable.qr_btn)
            setOnClickListener(ReportPreviewClickListener(this@ReportPreviewActivity, 2))
        }
        // Buttons start 50px lower and transparent, then rise and fade in over 600ms with an
        // overshoot. Starts are staggered by 200ms, so the third begins at 400ms.
        row.forEachIndexed { i, imageButton ->
            imageButton.translationY = 50f
            imageButton.alpha = 0f
            imageButton.animate()
                .translationY(0f)
                .alpha(1f)
                .setStartDelay(i * 200L)
                .setDuration(600L)
                .setInterpolator(OvershootInterpolator())
                .start()
        }
    }

    fun addLogoFooter() {
        // Appends a vertical footer 40dp below the content: a full-width divider, then the logo at
        // 60dp tall on tablets or 40dp on phones.
        var linearLayout = LinearLayout(this).apply {
            orientation = 1
            var params = LinearLayout.LayoutParams(-1, -2)
            var padding = AppUtils.dpToPx(0)
            params.setMargins(padding, AppUtils.dpToPx(40), padding, AppUtils.dpToPx(0))
            layoutParams = params
            gravity = 1
        }

        // A 1dp-tall, full-width gray TextView with no text serves as the divider line.
        var view = TextView(this).apply {
            setBackgroundColor(AppColors.backgroundGray)
            layoutParams = LinearLayout.LayoutParams(-1, AppUtils.dpToPx(1))
        }
        linearLayout.addView(view)
        ImageView(this).apply {
            var tintedDrawable = AppUtils.getTintedDrawable2(context, R.drawable.logo, -1)
            setImageDrawable(tintedDrawable)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            var params = LinearLayout.LayoutParams(-2, if (AppUtils.isTablet()) AppUtils.dpToPx(60) else AppUtils.dpToPx(40))
            layoutParams = params
            linearLayout.addView(this)
        }
        contentView?.addView(linearLayout)
        // Adds 20dp of bottom padding so the footer does not sit flush against the bottom edge
        // when scrolled to the end.
        scrollView?.apply {
            setPadding(0, 0, 0,
                AppUtils.dpToPx(20))
        }

    }

    fun showShareError() {
        // Clears both flags before posting the task, so a new loadReportImages call is accepted
        // even before the UI task runs.
        isBusy = false
        loadingInProgress = false
        runOnUiThread(ReportPreviewTask(this, 2))
    }

    fun showShareQrCode() {
        isBusy = false
        loadingInProgress = false
        patientName = qrUrl
        dentistName = qrCode
        clinicName = shareEndTime
        // Posted after the three copies above, so the task sees the new values when it runs on the
        // UI thread.
        runOnUiThread(ReportPreviewTask(this, 3))
    }

    fun loadReportImages(mode: String) {
        // Calls made while a load is running are dropped rather than queued. isBusy is cleared
        // again only in showShareError and showShareQrCode.
        if (isBusy) return
        isBusy = true
        loadingInProgress = true
        // The loading indicator is shown only for the "url" mode; other modes run without it.
        if (mode == "url") showLoading()
        var shareTask = ShareTask(4, this, mode)
        // Both lists are cleared on each call, so entries from an earlier run never mix with the
        // current history.
        imageEntries.clear()
        seenNames.clear()
        for (history in AppState.history.filterIsInstance<ToothRecord>()) {
            var historyFlags = history.flags.filterIsInstance<String>()
            for (flag in historyFlags) {
                // A flag already containing the lowercased condition is used as is. Otherwise the
                // condition is appended, so flag "x" with condition "Y" gives "x_y".
                val condLower = history.condition.lowercase()
                val qualifiedKey = if (flag.contains(condLower)) flag else "${flag}_${condLower}"
                // Use the condition-qualified image name when that file exists
                var imageName = flag
                // Falls back to the bare flag when no condition-specific file exists.
                if (AppUtils.getImageFile(qualifiedKey).exists()) imageName = qualifiedKey
                if (imageName.isNotEmpty()) {
                    // Linear search over the pairs collected so far. A missing file is skipped, so
                    // every pair in imageEntries names an existing file.
                    val alreadyAdded = imageEntries.any { it.first == condLower && it.second == imageName }
                    if (!alreadyAdded && AppUtils.getImageFile(imageName).exists()) {
                        imageEntries.add(Pair(condLower, imageName))
                    }
                }
            }
        }
        // The upload runs on the background dispatcher. It must finish by calling showShareQrCode
        // or showShareError, or later calls to this method will return early forever.
        uploadJob = CoroutineScope(AppCoroutineScopes.background).launch { uploadReportImages(this@ReportPreviewActivity) { shareTask.invoke() } }
    }
}

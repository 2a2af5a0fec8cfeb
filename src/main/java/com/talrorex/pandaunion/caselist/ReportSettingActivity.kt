/*
 * Builds the clinic report settings screen in code: an introduction text field, a round text-color
 * swatch, and logo and background image slots, each with a hidden delete badge. onCreate adds
 * every view to contentLayout in screen order, then sends two GET requests whose replies go to
 * ReportSettingCallback in modes 1 and 0. Picked images come back through onActivityResult, are
 * saved to a temporary JPEG, resized to 500 and passed to handleSelectedImage, which enforces a 5
 * MB limit and starts ImageCropper. Suspend helpers post text and color changes, upload images as
 * multipart forms and delete them, and report success together with the type they were given.
 */
package com.talrorex.pandaunion.caselist

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.NavigationRequestCallback
import app.caselist.listeners.ApiResponseCallback
import app.caselist.listeners.BitmapSaveCallback
import app.caselist.listeners.CancelCallFunction
import app.caselist.listeners.ReportImageListener
import app.caselist.listeners.ReportSettingCallback
import app.caselist.listeners.ReportSettingClickListener
import app.caselist.listeners.ReportSettingTask
import app.clinic.model.SessionManager
import app.support.ApiUrls
import app.support.AppColors
import app.support.AppUtils
import app.support.HttpRequester
import app.support.SessionsApiClient
import app.state.ChoiceState
import com.talrorex.pandaunion.R
import com.talrorex.pandaunion.main.BaseActivity
import com.talrorex.pandaunion.util.NavigationBar
import app.components.ComponentFactory
import app.callback.ConfigStore
import app.dialog.ChoiceDialog
import app.dialog.MessageDialog
import app.style.DialogStyle
import files.FileUtils
import imagecrop.ImageCropper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import app.state.AppState
import wb.w_2
import java.io.IOException
import java.io.Serializable
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class ReportSettingActivity : BaseActivity() {
    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Nullable, so every add or remove below uses a safe call and is silently skipped if the
     * contentView id is not found.
     */
    var contentLayout: LinearLayout? = null
    /**
     * Outline width of the color swatch, 4 dp in pixels on every device; setColorButtonColor
     * reuses it so the outline keeps its width after a recolor.
     */
    private val strokeWidth: Int = AppUtils.isTablet().let { AppUtils.dpToPx(4) }
    lateinit var introductionET: EditText
    private lateinit var colorButton: Button
    lateinit var logoIV: ImageView
    lateinit var logoDeleteBtn: ImageView
    lateinit var bgIV: ImageView
    lateinit var bgDeleteBtn: ImageView
    /**
     * File path read by onActivityResult for request code 0; it is not assigned in this class, and
     * if it is empty or unreadable decodeFile returns null and the result is dropped.
     */
    @JvmField var photoPath = ""
    /**
     * Default empty string; nothing in this class assigns it.
     */
    @JvmField var logoUrl = ""
    @JvmField var bgUrl = ""
    /**
     * Sent as the fontColor field by updateSetting when the type is 3; nothing in this class
     * assigns it.
     */
    @JvmField var fontColor = ""
    @JvmField val selectedItems = LinkedHashSet<String>()
    @JvmField val pendingRequests = LinkedHashSet<String>()

    @JvmField var logoSourceName: String = ""
    @JvmField var bgSourceName: String = ""

    @JvmField var pendingPickType: Int = -1
    @JvmField var logoTempPath: String = ""
    @JvmField var bgTempPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_setting)
        val scrollView = findViewById<ScrollView>(R.id.scrollview)
        contentLayout = findViewById(R.id.contentView)
        val title = getString(R.string.report_setting_title)
        val nav = findViewById<NavigationBar>(R.id.navigation_bar)!!
        nav.setup(NavigationRequestCallback(11, this))
        nav.setLeftIcon(this, R.drawable.back_arrow2)
        nav.hideView(R.id.left_button)
        nav.setLeftText(AppColors.iosBlue,getString(R.string.cancel))
        nav.setRightText(AppColors.iosBlue,getString(R.string.done))
        nav.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        if (!AppUtils.isBlank(title)) {
            nav.setTitle(title)
        }
        r()

        // intro
        contentLayout?.removeAllViews()


        val clinicIntroduction = getString(R.string.clinic_introduction)
        addSectionTitle(clinicIntroduction)

        // Single-line field for the clinic introduction; updateSetting reads and trims its text
        // when the type is 2.
        introductionET = EditText(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val dp10 = 10
                // Despite its name this holds 10 dp converted to pixels, used as both the top and
                // bottom margin.
                val dp2 = AppUtils.dpToPx(dp10)
                topMargin = dp2
                bottomMargin = dp2
            }

            setBackgroundResource(R.drawable.edit_text_round_corner_frame)

            val dp8 = AppUtils.dpToPx(8)
            // Only the horizontal padding is replaced; paddingTop and paddingBottom keep whatever
            // the background drawable set.
            setPadding(dp8, paddingTop, dp8, paddingBottom)
            setSingleLine(true)
        }
        contentLayout?.addView(introductionET)

        // text color
        val textColor = getString(R.string.text_color)
        addSectionTitle(textColor)

        val h2 = (AppUtils.isTablet()).let {
            if (it)  {
                AppUtils.dpToPx(40)
            } else {
                AppUtils.dpToPx(40)
            }
        }
        colorButton = Button(this).apply {
            layoutParams = LinearLayout.LayoutParams(h2, h2).apply {
                // These margins are raw pixels, not dp like the other sizes on this screen.
                setMargins(16, 16, 16, 16)
            }
            val drawable1 = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(AppColors.white)
                setStroke(strokeWidth, AppColors.separatorColor)
            }
            background = drawable1
            // Each clickable view gets its own listener index: 0 for the swatch, 1 for the logo, 2
            // for the logo badge, 3 for the background, 4 for the background badge.
            setOnClickListener(ReportSettingClickListener(this@ReportSettingActivity, 0))
        }
        contentLayout?.addView(colorButton)
        // logo
        val clinicLogo = getString(R.string.clinic_logo)
        addSectionTitle(clinicLogo)

        val h3 = (AppUtils.isTablet()).let {
            if (it)  {
                AppUtils.dpToPx(220)
            } else {
                AppUtils.dpToPx(160)
            }
        }
        // Square logo slot, 220 dp on tablets and 160 dp on phones.
        val logoFrameLayout = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(h3, h3)
        }

        logoIV = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // CENTER shows the add icon at its own size on the gray background; resetLogoImage
            // sets this scale type again when the image is cleared.
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundColor(AppColors.backgroundGray)
            setImageDrawable(
                AppUtils.getTintedDrawable(
                    this.context,
                    R.drawable.add3,
                    AppColors.iosBlue
                )
            )
            setOnClickListener(ReportSettingClickListener(this@ReportSettingActivity, 1))
        }

        // A 24 dp delete badge pinned to the top-end corner over the image; it starts GONE and the
        // reset methods hide it again.
        logoDeleteBtn = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                AppUtils.dpToPx(24),
                AppUtils.dpToPx(24)
            ).apply {
                gravity = Gravity.TOP or Gravity.END
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.drawable.delete3)
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            visibility = View.GONE
            setOnClickListener(ReportSettingClickListener(this@ReportSettingActivity, 2))
        }
        logoFrameLayout.addView(logoIV)
        logoFrameLayout.addView(logoDeleteBtn)
        contentLayout?.addView(logoFrameLayout)
        val tip1 = getString(R.string.logo_size_tip)
        // Hint text is 22 sp on tablets and 16 sp on phones.
        val tipTs1=  (AppUtils.isTablet()).let {
            if (it)  {
                22f
            } else {
                16f
            }
        }
        addHintText(tip1, tipTs1)
        // bg image
        val bgImageLabel = getString(R.string.bg_image)
        addSectionTitle(bgImageLabel)

        // Background slot is 340 by 220 dp on tablets and 240 by 160 dp on phones.
        val bgContainerLayout = FrameLayout(this).apply {
            val w= (AppUtils.isTablet()).let {
                if (it)  {
                    AppUtils.dpToPx(340)
                } else {
                    AppUtils.dpToPx(240)
                }
            }
            val h= (AppUtils.isTablet()).let {
                if (it)  {
                    AppUtils.dpToPx(220)
                } else {
                    AppUtils.dpToPx(160)
                }
            }
            layoutParams = FrameLayout.LayoutParams(w, h)
        }

        bgIV = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundColor(AppColors.backgroundGray)
            setImageDrawable(
                AppUtils.getTintedDrawable(
                    this.context,
                    R.drawable.add3,
                    AppColors.iosBlue
                )
            )
            setOnClickListener(ReportSettingClickListener(this@ReportSettingActivity, 3))
        }

        bgDeleteBtn = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                AppUtils.dpToPx(24),
                AppUtils.dpToPx(24)
            ).apply {
                gravity = Gravity.TOP or Gravity.END
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.delete3)
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            visibility = View.GONE
            setOnClickListener(ReportSettingClickListener(this@ReportSettingActivity, 4))
        }

        bgContainerLayout.addView(bgIV)
        bgContainerLayout.addView(bgDeleteBtn)
        contentLayout?.addView(bgContainerLayout)

        val tip2 = getString(R.string.bg_size_tip)
        val tipTs2 = (AppUtils.isTablet()).let {
            if (it)  {
                22f
            } else {
                16f
            }
        }
        addHintText(tip2, tipTs2)
        // loading
        if (!isBusy) {
            // isBusy is set before the request goes out so a second load cannot start while this
            // one is in flight.
            isBusy = true
            showLoading()
            val urlString = ApiUrls.getClinicSettingUrl()
            val reportSettingCallback = ReportSettingCallback(this, 1)
            // get returns false when the request was not sent; the flag is cleared and
            // ReportSettingTask mode 1 is posted to the UI thread in place of a reply.
            if (!HttpRequester().get(urlString, reportSettingCallback)) {
                isBusy = false
                this@ReportSettingActivity.runOnUiThread(ReportSettingTask(this, 1))
            }
        }
        // When the host is blank only the query part remains, e.g.
        // "?timestamp=1700000000000&custId=5"; otherwise it reads host +
        // "/user/find/logo?timestamp=...&custId=...". The timestamp makes every URL distinct.
        val urlString2 = buildString {
            val host = ConfigStore.getHost("selfhost")
            append(if (!AppUtils.isBlank(host)) host + "/user/find/logo" else "")
            append("?timestamp=${System.currentTimeMillis()}")
            val regionId = SessionManager.getInstance().lastRegion
            append("&custId=$regionId")
        }
        val reportSettingCallback2 = ReportSettingCallback(this, 0)
        // This second request is neither guarded by isBusy nor checked for a false return.
        HttpRequester().get(urlString2, reportSettingCallback2)
    }

    /**
     * Appends a row holding a small black dot and the title text to the end of contentLayout, so
     * the call order in onCreate sets the order on screen.
     */
    fun addSectionTitle(text: String) {
        val isTablet = (AppUtils.isTablet())

        // Titles are 26 sp on tablets and 20 sp on phones.
        val tsize= (isTablet).let {
            if (it)  {
                26f
            } else {
                20f
            }
        }
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val value = 12
                val margin = AppUtils.dpToPx(value)
                setMargins(0, margin, 0, margin)
            }
            gravity = Gravity.CENTER_VERTICAL
        }

        val dot = View(this).apply {
            // The dot is 16 by 16 raw pixels, while its end margin is 6 dp.
            layoutParams = LinearLayout.LayoutParams(16, 16).apply {
                setMarginEnd(AppUtils.dpToPx(6))
            }
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(AppColors.black)
            }
        }
        container.addView(dot)

        val titleView = createTextView(text, AppColors.black, tsize)
        container.addView(titleView)
        // With a zero delay the text is blank until the coroutine runs, then it shows in full; see
        // typeText.
        typeText(titleView, 0L) { }
        contentLayout?.addView(container)
    }

    /**
     * Same row layout as addSectionTitle but without the dot, using gray text at the size the
     * caller passes.
     */
    fun addHintText(text: String, tsize: Float) {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val value = 12
                val margin = AppUtils.dpToPx(value)
                setMargins(0, margin, 0, margin)
            }
            gravity = Gravity.CENTER_VERTICAL
        }

        // Create hint text
        val hintTextView = createTextView(text, AppColors.iosGray, tsize)
        container.addView(hintTextView)
        typeText(hintTextView, 0L) { }
        contentLayout?.addView(container)
    }

    /**
     * Text size is set in sp; a null typeface with BOLD keeps the default font family and makes it
     * bold.
     */
    fun createTextView(text: String, color: Int, size: Float, isBold: Boolean = false): TextView {
        return TextView(this).apply {
            setText(text)
            setTextColor(color)
            textSize = size
            if (isBold) setTypeface(null, android.graphics.Typeface.BOLD)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun showLoading() {
        // The double-bang throws if the layout has no spin_kit view.
        val loading = findViewById<ProgressBar>(R.id.spin_kit)!!
        loading.visibility = View.VISIBLE
        // A z of 100 draws the spinner above the other views in its parent.
        loading.z = 100f
    }

    override fun hideLoading() {
        val loading = findViewById<ProgressBar>(R.id.spin_kit)!!
        loading.visibility = View.GONE
    }

    /**
     * Suspends until ApiResponseCallback resumes the continuation with the upload result;
     * typeValue is sent as the "type" form field and the image bytes as the "logo" file part named
     * image.jpg with type image/jpeg.
     */
    suspend fun uploadLogo(typeValue: Int, bitmap: Bitmap) = suspendCancellableCoroutine<Boolean> { cont ->
        try {
            val bytes = w_2.a(bitmap)
            if (bytes == null) {
                // A null result from w_2.a ends the upload at once with false and nothing is sent.
                cont.resume(false) { }
                return@suspendCancellableCoroutine
            }

            val urlString = buildString {
                val host = ApiUrls.getApiHost("selfhost")
                // If the host is blank the URL is empty and Request.Builder.url throws, which the
                // catch below turns into false.
                append(if (!AppUtils.isBlank(host)) host + "/user/add/logo" else "")
            }

            val client = OkHttpClient()
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("logo", "image.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
                .addFormDataPart("type", typeValue.toString())
                .build()

            val request = Request.Builder()
                .url(urlString)
                .post(requestBody)
                .addHeader("Authorization", SessionManager.getInstance().authorizationHeader)
                .build()

            val call = client.newCall(request)

            // If the coroutine is cancelled, CancelCallFunction receives the call.
            cont.invokeOnCancellation(CancelCallFunction(call, 0))

            call.enqueue(ApiResponseCallback(cont, 0))
        } catch (e: java.lang.Exception) {
            // The isActive check keeps the catch from resuming a continuation that is already
            // resumed or cancelled.
            if (cont.isActive)
                cont.resume(false)
        }
    }

    /**
     * Returns a Pair of success flag and the given type, typed as Serializable. Success needs both
     * "success": true and data.code == 0; e.g. {"success":true,"data":{"code":0}} gives Pair(true,
     * 2), while a missing data object yields code -1 and so false. Any exception also gives false.
     */
    suspend fun updateSetting(type: Int) : Serializable {
        try {
            val urlString = ApiUrls.getClinicSettingUrl()
            //set post param
            val json = JSONObject().apply {
                put("type", type)
                // Type 2 adds the trimmed introduction and type 3 adds fontColor; any other type
                // sends only the type field.
                when (type) {
                    //introduction
                    2 -> {
                        val introduction = introductionET.text?.toString()?.trim()
                        // If the text is null, org.json's put with a null value removes the key
                        // instead of sending null.
                        put("introduction", introduction)
                    }
                    //fontColor
                    3 -> {
                        put("fontColor", fontColor)
                    }
                }
            }
            // A non-null reply that is not a JSONObject fails the cast and ends up in the catch as
            // false.
            val result = SessionsApiClient.postJson(urlString, json) as JSONObject?
            if (result != null && result.optBoolean("success", false)) {
                val responseData = result.optJSONObject("data")
                val code  = responseData?.optInt("code", -1) ?: -1
                return if (code == 0) {
                    Pair(true, type)
                } else {
                    Pair(false, type)
                }
            } else {
                return Pair(false, type)
            }
        } catch (ex : Exception) {
            println(ex.localizedMessage)
            return Pair(false, type)
        }
    }

    /**
     * Same success rule and Pair result as updateSetting, but sends a DELETE with the image type
     * as a query parameter.
     */
    suspend fun deleteUploadedImage(type: Int): Serializable {
        try {
            // With a blank host the URL becomes just "?type=N".
            val urlString = buildString {
                val host = ApiUrls.getApiHost("selfhost")
                append(if (!AppUtils.isBlank(host)) host + "/user/delete/logo" else "")
            } + "?type=$type"

            val result = SessionsApiClient.deleteJson(urlString, null) as JSONObject?
            if (result != null && result.optBoolean("success", false)) {
                val responseData = result.optJSONObject("data")
                val code  = responseData?.optInt("code", -1) ?: -1
                return if (code == 0) {
                    Pair(true, type)
                } else {
                    Pair(false, type)
                }
            } else {
                return Pair(false, type)
            }
        } catch (ex : Exception) {
            println(ex.localizedMessage)
            return Pair(false, type)
        }
    }

    /**
     * Puts the add icon back at CENTER scale and hides the delete badge, matching the state
     * onCreate starts in.
     */
    fun resetBgImage() {
        bgIV.apply  {
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(R.drawable.add3)
            bgDeleteBtn.visibility = View.GONE
        }
    }

    fun resetLogoImage() {
        logoIV.apply {
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(R.drawable.add3)
            logoDeleteBtn.visibility = View.GONE
        }
    }

    /**
     * Shows a two-item chooser in which the camera is index 0 and the album is index 1.
     * AppState.choiceState and the dialog each get their own new ChoiceState, and the click
     * listener is attached after show.
     */
    fun openImagePicker() {
        AppState.choiceState = ChoiceState()
        val items = ArrayList<String>()
        items.add(getString(R.string.camera))
        items.add(getString(R.string.album))
        val choiceDialog = ChoiceDialog.create(getString(R.string.choose_picture_source), items)
        val choiceState = ChoiceState()
        choiceDialog.choiceState = choiceState
        choiceDialog.setComponentFactory(ComponentFactory(2))
        choiceDialog.show()
        choiceDialog.itemClickListener = ReportImageListener(this, 2)
    }

    /**
     * The try expression yields the loaded bitmap, or null after an error dialog, although the
     * variable is named inputStream.
     */
    fun handleSelectedImage(uri: Uri) {
        val inputStream = try {
            // Check file size
            val cursor = contentResolver.query(uri, null, null, null, null)
            // Stays 0 when the provider returns no row or a null SIZE, so unknown sizes pass the
            // limit check.
            var fileSize: Long = 0
            cursor?.use {
                if (it.moveToFirst()) {
                    val sizeIndex = it.getColumnIndex(android.provider.OpenableColumns.SIZE)
                    if (!it.isNull(sizeIndex)) {
                        fileSize = it.getLong(sizeIndex)
                    }
                }
            }

            Log.d("####", "selected image file size:$fileSize")

            // The limit is 5 × 1024 × 1024 = 5,242,880 bytes; a larger file shows a dialog and the
            // return leaves the whole function, so nothing is cropped.
            if (fileSize > 5 * 1024 * 1024) {
                val dialog=MessageDialog.show(getString(R.string.tip),getString(R.string.upload_image_size_tip),getString(R.string.ok))
                val dialogStyle= DialogStyle()
                dialogStyle.textSize=16
                dialog.setStyle(dialogStyle)
                return
            }

            FileUtils.loadBitmap(this, uri)
        } catch (e: Exception) {
            Log.e("####", "failed to load selected image", e)
            MessageDialog.show(getString(R.string.tip), getString(R.string.unexpected_error), getString(R.string.ok))
            null
        }
        // Only a non-null scaled bitmap goes on to cropping; a null load ends the method quietly.
        val scaledBitmap = inputStream?.let { AppUtils.scaleBitmapDown(it) }
        if (scaledBitmap != null) {
            val resultRef = Ref.BooleanRef()
            // The request code is set on ImageCropper before start, and BitmapSaveCallback gets a
            // fresh BooleanRef and mode 2 for each crop.
            ImageCropper.requestCode = 277
            ImageCropper.start(this@ReportSettingActivity, scaledBitmap, BitmapSaveCallback(resultRef, this, 2))
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            0 -> {
                // Request code 0 decodes the file at photoPath and rotates it by its EXIF data; a
                // null at either step drops the result.
                val bitmap = BitmapFactory.decodeFile(photoPath) ?: return
                val rotatedBitmap = AppUtils.rotateBitmapByExif(bitmap, photoPath) ?: return
                // Both branches write to this same temporary file name, so each pick overwrites
                // the previous temporary image.
                val tempFileName = "temp_source_photo.jpg"
                // save to file
                val format = Bitmap.CompressFormat.JPEG

                val saveImage = AppUtils.saveBitmapWithFormat(rotatedBitmap, tempFileName, format)
                if (!saveImage) {
                    return
                }

                val imageFileUri = Uri.fromFile(AppUtils.getImageFile(tempFileName))

                try {
                    // 500 is passed to resizeImage as the target size before the file reaches
                    // handleSelectedImage and its size check.
                    val size = 500
                    val croppedFile = FileUtils.resizeImage(this, imageFileUri, size)
                    val photoUri = Uri.fromFile(croppedFile)
                    handleSelectedImage(photoUri)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            1 -> {
                // Request code 1 needs the returned Intent and loads the bitmap from its data URI,
                // then follows the same save, resize and hand-off path as code 0.
                if (data == null) return
                val selectedUri = data.data
                try {
                    val bitmap = FileUtils.loadBitmap(this, selectedUri)
                    if (bitmap != null) {
                        val tempFileName = "temp_source_photo.jpg"
                        val format = Bitmap.CompressFormat.JPEG
                        val saveImage = AppUtils.saveBitmapWithFormat(bitmap, tempFileName, format)
                        if (!saveImage) {
                            return
                        }
                        val imageFileUri = Uri.fromFile(AppUtils.getImageFile(tempFileName))
                        try {
                            val size = 500
                            val croppedFile = FileUtils.resizeImage(this, imageFileUri, size)
                            val uri = Uri.fromFile(croppedFile)
                            handleSelectedImage(uri)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A new drawable is built each time, so the swatch keeps its oval shape and separator outline
     * while only the fill color changes.
     */
    fun setColorButtonColor(color: Int) {
        colorButton.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setStroke(strokeWidth, AppColors.separatorColor)
        }
    }



    /**
     * Clears the view, then sets a longer prefix each step, e.g. "Hi" shows "H" then "Hi", and
     * then calls the callback. A non-positive delay returns immediately without suspending, so
     * with 0 the loop runs in one pass and only the full text shows. Each call starts a new
     * Main-dispatcher scope.
     */
    fun typeText(view: TextView, delayPer: Long = 0, onTypingComplete: (() -> Unit)? = null) {
        val fullText = view.text
        view.text = ""
        CoroutineScope(Dispatchers.Main).launch {
            for (i in fullText.indices) {
                view.text = fullText.subSequence(0, i + 1)
                delay(delayPer)
            }
            onTypingComplete?.invoke()//callback when completed
        }
    }

    override fun  onDestroy() {
        super.onDestroy()
    }
}

/*
 * Routes taps from several screens to one handler picked by the integer kind fixed at
 * construction, casting target and payload to whatever that branch expects, so a mismatched
 * pairing throws ClassCastException on the first tap rather than at construction. Kinds 0, 4 and
 * 10 open a delete-image confirmation, 1 and 3 rebuild and show an issue-picker popup, 2 and 8
 * gather bitmaps and open a full-screen viewer at the tapped image, 6 and 7 share or save an image
 * behind a one-second button lock, and 5, 9 and any other value invoke a callback. Several
 * branches write shared state: AppState.loadingState, a menu field on the activity, or an activity
 * flag paired with a task posted two seconds later.
 */
package app.caselist.listeners

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.FileProvider
import app.dialog.MessageDialog
import app.feedback.FeedbackListAdapter
import app.feedback.FeedbackItem
import app.feedback.FeedbackType
import app.support.AppColors
import app.support.AppUtils
import app.ui.widgets.ActionMenuItem
import app.ui.widgets.PowerMenuBuilder
import com.talrorex.pandaunion.R
import com.talrorex.pandaunion.caselist.AddDentalIssueActivity
import com.talrorex.pandaunion.caselist.DiagnosisActivity
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity
import com.talrorex.pandaunion.caselist.ReportPreviewActivity
import com.talrorex.pandaunion.service.FeedbackDetailActivity

import app.loading.LoadingState
import app.style.DialogStyle
import viewer.ImageViewer
import java.io.File

/**
 * Click listener shared by several screens; [kind] selects which handler runs,
 * [target] and [payload] carry the objects that handler works on.
 */
class ClickDispatcher(
    val target: Any?,
    val kind: Int,
    val payload: Any?,
) : View.OnClickListener {

    /**
     * The view argument is only used by kinds 6 and 7, which cast it to ImageButton; every other
     * branch works purely from target and payload.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Casts are unchecked until a tap arrives, so the creator must pair kind 0 with an
                // AddDentalIssueActivity and a TaggedImageView.
                val activity = target as AddDentalIssueActivity
                val tagged = payload as TaggedImageView
                // The shared AppState.loadingState is replaced with a new instance before the
                // dialog opens; kinds 4 and 10 do the same.
                app.state.AppState.loadingState = LoadingState()
                val dialog = MessageDialog.create(
                    activity.getString(R.string.delete),
                    activity.getString(R.string.delete_image_tip),
                    activity.getString(R.string.delete),
                    activity.getString(R.string.cancel),
                )
                // Mode 0 selects this screen's handling inside ImageRemoveListener; kinds 4 and 10
                // pass 1 and 2 with their own activities.
                dialog.confirmListener = ImageRemoveListener(activity, tagged, 0)
                // The style goes on the dialog before show(), so the red size-16 text is in place
                // when it first appears.
                val danger = DialogStyle()
                danger.textColor = AppColors.iosRed
                danger.textSize = 16
                dialog.style = danger
                dialog.show()
                // The cancel button's plain size-16 style is applied only after show() has run.
                val normal = DialogStyle()
                normal.textSize = 16
                dialog.setCancelStyle(normal)
            }

            1 -> {
                val activity = target as AddDentalIssueActivity
                val anchor = payload as TextView
                Log.d("####", "onClickMenu")
                // A menu left from an earlier tap is dismissed and cleared first, so the null
                // check below always passes and a fresh menu is built on every tap.
                if (activity.subscription != null) {
                    activity.subscription?.dismiss()
                    activity.subscription = null
                }

                val menuData = ArrayList<ActionMenuItem>()
                // The same issue list feeds both the menu rows and DbEventTask, so the selection
                // listener sees the rows in the order they were added.
                val issues = DentalIssueLoader.getIssuesForLanguage(null)
                for (issue in issues) {
                    // Each issue name is padded with three spaces on both sides before it becomes
                    // a row label.
                    val item = ActionMenuItem("   " + issue.issueName + "   ", false, 62)
                    menuData.add(item)
                }

                if (activity.subscription == null) {
                    val style = PowerMenuBuilder(activity)
                    style.addItems(menuData)
                    style.iconSize = 700
                    style.iconTint = 1
                    style.icon = ColorDrawable(AppColors.separatorColor)
                    // textSize is assigned twice; the later assignment of 12 is the one in effect
                    // when build() runs.
                    style.textSize = 5
                    style.cornerRadius = 10f
                    style.cornerRadiusEnd = 10f
                    style.selectedTextColor = Color.BLACK
                    style.textGravity = Gravity.LEFT
                    style.textSizeSp = 16
                    style.typeface = Typeface.DEFAULT
                    style.selectedBackgroundColor = Color.WHITE
                    // A pick does not close the menu by itself; the next tap closes it through the
                    // dismissal at the top of this branch.
                    style.dismissOnSelect = false
                    style.showIcon = true
                    style.textSize = 12
                    style.selectable = true
                    style.unselectedTextColor = AppColors.black
                    style.unselectedBackgroundColor = AppColors.backgroundGray
                    // Storing the menu on the activity is what lets the next tap find and dismiss
                    // it.
                    activity.subscription = style.build()
                    // Mode 0 ties selections back to this activity and to the TextView that
                    // anchored the menu.
                    activity.subscription?.setOnItemSelectListener(
                        DbEventTask(activity, issues, anchor, 0)
                    )
                }

                activity.subscription?.show(anchor, 0)
            }

            2 -> {
                val activity = target as DiagnosisActivity
                val tagged = payload as TaggedImageView
                // The flag is raised before the viewer opens, and a DiagnosisActivityTask with
                // mode 7 is queued on the main thread to run two seconds later.
                activity.imageTapped = true
                Handler(Looper.getMainLooper())
                    .postDelayed(DiagnosisActivityTask(activity, 7), 2000)
                Log.d("####", "onImageTapped")

                // images holds bitmaps in viewer order; startIndex is the tapped image's position
                // in that list and stays 0 when no key matches.
                val images = ArrayList<Bitmap>()
                var startIndex = 0
                // A non-empty issueName means the image belongs to an issue; an empty one means it
                // is one of the overlay, upper or lower jaw images.
                if (tagged.issueName.isNotEmpty()) {
                    // Final data reads toothRecords, otherwise resourceKeys supplies the candidate
                    // images.
                    if (activity.isFinalData) {
                        val allRecords = activity.toothRecords
                        val filtered = ArrayList<ToothRecord>()
                        for (record in allRecords) {
                            if (record.condition == tagged.issueName) {
                                filtered.add(record)
                            }
                        }
                        // Only the first record whose condition matches contributes; if two
                        // records share a condition, the second one's flags are never shown.
                        if (filtered.isNotEmpty()) {
                            val first = filtered[0]
                            val splits = first.flags.map { it.toString() }
                            for ((idx, flag) in splits.withIndex()) {
                                // A flag whose bitmap fails to load is skipped, so startIndex uses
                                // images.size at the moment of adding; with flags a, b, c where a
                                // fails and b was tapped, startIndex is 0.
                                val bitmap = AppUtils.loadBitmap(flag)
                                if (bitmap != null) {
                                    if (flag == tagged.imageUrl) {
                                        startIndex = images.size
                                    }
                                    images.add(bitmap)
                                }
                            }
                        }
                    } else {
                        val allKeys = activity.resourceKeys
                        val filteredKeys = ArrayList<ResourceKeyBuilder>()
                        for (key in allKeys) {
                            if (key.name == tagged.issueName) {
                                filteredKeys.add(key)
                            }
                        }
                        // Each matching key is tried first through buildKey() and, only if that
                        // bitmap is null, through its prefix.
                        for ((idx, key) in filteredKeys.withIndex()) {
                            val resKey = key.buildKey()
                            val altKey = key.prefix
                            val bitmap = AppUtils.loadBitmap(resKey)
                            if (bitmap != null) {
                                if (resKey == tagged.imageUrl) {
                                    startIndex = images.size
                                }
                                images.add(bitmap)
                            } else {
                                val altBitmap = AppUtils.loadBitmap(altKey)
                                if (altBitmap != null) {
                                    // Position matching compares the built key even when the
                                    // displayed bitmap came from the prefix.
                                    if (resKey == tagged.imageUrl) {
                                        startIndex = images.size
                                    }
                                    images.add(altBitmap)
                                }
                            }
                        }
                    }
                } else {
                    // Overlay
                    val overlayUrl = activity.caseId + "_overlay"
                    // A "_points" variant is preferred; the plain file is the fallback, and if
                    // neither exists the overlay is left out.
                    var overlayFile = AppUtils.getImageFile(overlayUrl + "_points")
                    if (!overlayFile.exists()) {
                        overlayFile = AppUtils.getImageFile(overlayUrl)
                    }
                    if (overlayFile.exists()) {
                        val bitmap = BitmapFactory.decodeFile(overlayFile.absolutePath)
                        images.add(bitmap)
                        // startsWith lets both names match: for caseId "42", a tapped
                        // "42_overlay_points" starts with "42_overlay" and selects the overlay's
                        // slot.
                        if (tagged.imageUrl.startsWith(overlayUrl)) {
                            startIndex = images.size - 1
                        }
                    }

                    // Upper
                    val upperUrl = if (activity.isFinalData) {
                        activity.caseId + "_upper_all_jaw"
                    } else {
                        activity.caseId + "_upper_md"
                    }
                    var upperFile = AppUtils.getImageFile(upperUrl + "_points")
                    if (!upperFile.exists()) {
                        upperFile = AppUtils.getImageFile(upperUrl)
                    }
                    if (upperFile.exists()) {
                        val bitmap = BitmapFactory.decodeFile(upperFile.absolutePath)
                        images.add(bitmap)
                        if (tagged.imageUrl.startsWith(upperUrl)) {
                            startIndex = images.size - 1
                        }
                    }

                    // Lower
                    val lowerUrl = if (activity.isFinalData) {
                        activity.caseId + "_lower_all_jaw"
                    } else {
                        activity.caseId + "_lower_md"
                    }
                    var lowerFile = AppUtils.getImageFile(lowerUrl + "_points")
                    if (!lowerFile.exists()) {
                        lowerFile = AppUtils.getImageFile(lowerUrl)
                    }
                    if (lowerFile.exists()) {
                        val bitmap = BitmapFactory.decodeFile(lowerFile.absolutePath)
                        images.add(bitmap)
                        if (tagged.imageUrl.startsWith(lowerUrl)) {
                            startIndex = images.size - 1
                        }
                    }
                }

                // Nothing opens when no image loaded; DiagnosisStepAction with mode 0 is handed to
                // the viewer alongside the list.
                if (images.size > 0 && startIndex < images.size) {
                    ImageViewer.show(activity, images, startIndex, DiagnosisStepAction(activity, 0))
                }
            }

            3 -> {
                val activity = target as DiagnosisEdit3Activity
                val anchor = payload as TextView
                Log.d("####", "onClickMenu")
                // Same rebuild-on-every-tap flow as kind 1, but held in the activity's disposable
                // field.
                if (activity.disposable != null) {
                    activity.disposable?.dismiss()
                    activity.disposable = null
                }

                val menuData = ArrayList<ActionMenuItem>()
                val issues = DentalIssueLoader.getIssuesForLanguage(null)
                for (issue in issues) {
                    val item = ActionMenuItem("   " + issue.issueName + "   ", false, 62)
                    menuData.add(item)
                }

                if (activity.disposable == null) {
                    val style = PowerMenuBuilder(activity)
                    style.addItems(menuData)
                    style.iconSize = 700
                    style.iconTint = 1
                    style.icon = ColorDrawable(AppColors.separatorColor)
                    style.textSize = 5
                    style.cornerRadius = 10f
                    style.cornerRadiusEnd = 10f
                    style.selectedTextColor = Color.BLACK
                    style.textGravity = Gravity.LEFT
                    style.textSizeSp = 16
                    style.typeface = Typeface.DEFAULT
                    style.selectedBackgroundColor = Color.WHITE
                    style.dismissOnSelect = false
                    style.showIcon = true
                    style.textSize = 12
                    style.selectable = true
                    style.unselectedTextColor = AppColors.black
                    style.unselectedBackgroundColor = AppColors.backgroundGray
                    activity.disposable = style.build()
                    // Mode 1 routes selections to the DiagnosisEdit3Activity variant of
                    // DbEventTask.
                    activity.disposable?.setOnItemSelectListener(
                        DbEventTask(activity, issues, anchor, 1)
                    )
                }

                activity.disposable?.show(anchor, 0)
            }

            4 -> {
                val activity = target as DiagnosisEdit3Activity
                val tagged = payload as TaggedImageView
                app.state.AppState.loadingState = LoadingState()
                val dialog = MessageDialog.create(
                    activity.getString(R.string.delete),
                    activity.getString(R.string.delete_image_tip),
                    activity.getString(R.string.delete),
                    activity.getString(R.string.cancel),
                )
                // Mode 1 selects the DiagnosisEdit3Activity handling inside ImageRemoveListener.
                dialog.confirmListener = ImageRemoveListener(activity, tagged, 1)
                val danger = DialogStyle()
                danger.textColor = AppColors.iosRed
                danger.textSize = 16
                dialog.style = danger
                dialog.show()
                val normal = DialogStyle()
                normal.textSize = 16
                dialog.setCancelStyle(normal)
            }

            5 -> {
                // The callback may be null; the dialog is dismissed either way, and only after the
                // callback has returned.
                val callback = target as (() -> Unit)?
                val dialog = payload as Dialog
                callback?.invoke()
                dialog.dismiss()
            }

            6 -> {
                val context = target as Context
                val file = payload as File
                val button = view as ImageButton
                // The button is disabled and EnableButtonRunnable with mode 2 is posted one second
                // later, blocking repeated share taps for that second; Handler() binds to the
                // looper of the clicking thread.
                button.isEnabled = false
                Handler().postDelayed(EnableButtonRunnable(button, 2), 1000)
                // The authority must match a FileProvider declared for this package, and
                // getUriForFile throws IllegalArgumentException when the file lies outside that
                // provider's configured paths.
                val authority = context.packageName + ".provider"
                val uri = FileProvider.getUriForFile(context, authority, file)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant lets whichever app the user picks open the content URI without
                // storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val chooser = Intent.createChooser(intent, context.getString(R.string.share_qr_image))
                context.startActivity(chooser)
            }

            7 -> {
                val context = target as Context
                val bitmap = payload as Bitmap
                val button = view as ImageButton
                button.isEnabled = false
                // Same one-second lock as kind 6, with mode 1; saving runs directly on the click
                // thread.
                Handler().postDelayed(EnableButtonRunnable(button, 1), 1000)
                AppUtils.saveBitmapToGallery(context, bitmap)
            }

            8 -> {
                val activity = target as ReportPreviewActivity
                val tagged = payload as TaggedImageView
                // isExpanded is set before the viewer opens, and ReportPreviewTask with mode 1
                // runs on the main thread two seconds later.
                activity.isExpanded = true
                Handler(Looper.getMainLooper())
                    .postDelayed(ReportPreviewTask(activity, 1), 2000)
                Log.d("####", "onImageTapped")

                val images = ArrayList<Bitmap>()
                var startIndex = 0
                if (tagged.issueName.isNotEmpty()) {
                    activity.reportData
                    // Records from the shared history are matched by issueId against code, and
                    // every matching record contributes its flags, unlike kind 2, which takes only
                    // the first.
                    for (record in AppState.history) {
                        if (record.code == tagged.issueId) {
                            val flags = record.flags.map { it.toString() }
                            var iconIdx = 0
                            for (flag in flags) {
                                // The preferred key joins flag and lowercased condition: flag "a1"
                                // with condition "Caries" gives "a1_caries"; if that file is
                                // absent the bare flag is loaded instead.
                                var icon = record.condition.lowercase().let { cond ->
                                    "${flag}_$cond"
                                }
                                val file = AppUtils.getImageFile(icon)
                                if (file.exists()) {
                                    icon = icon
                                } else {
                                    icon = flag
                                }
                                val bitmap = AppUtils.loadBitmap(icon)
                                if (bitmap != null) {
                                    if (icon == tagged.imageUrl) {
                                        // The position comes from iconIdx, which counts every flag
                                        // of the current record whether or not its bitmap loaded
                                        // and restarts at 0 for each matching record.
                                        startIndex = iconIdx
                                    }
                                    images.add(bitmap)
                                }
                                iconIdx++
                            }
                        }
                    }
                } else {
                    // Overlay
                    val overlayUrl = activity.caseId + "_overlay"
                    var overlayFile = AppUtils.getImageFile(overlayUrl + "_points")
                    if (!overlayFile.exists()) {
                        overlayFile = AppUtils.getImageFile(overlayUrl)
                    }
                    if (overlayFile.exists()) {
                        val bitmap = BitmapFactory.decodeFile(overlayFile.absolutePath)
                        images.add(bitmap)
                        if (tagged.imageUrl.startsWith(overlayUrl)) {
                            startIndex = images.size - 1
                        }
                    }

                    // Upper
                    val upperUrl = activity.caseId + "_upper_md"
                    var upperFile = AppUtils.getImageFile(upperUrl + "_points")
                    if (!upperFile.exists()) {
                        upperFile = AppUtils.getImageFile(upperUrl)
                    }
                    if (upperFile.exists()) {
                        val bitmap = BitmapFactory.decodeFile(upperFile.absolutePath)
                        images.add(bitmap)
                        if (tagged.imageUrl.startsWith(upperUrl)) {
                            startIndex = images.size - 1
                        }
                    }

                    // Lower
                    val lowerUrl = activity.caseId + "_lower_md"
                    var lowerFile = AppUtils.getImageFile(lowerUrl + "_points")
                    if (!lowerFile.exists()) {
                        lowerFile = AppUtils.getImageFile(lowerUrl)
                    }
                    if (lowerFile.exists()) {
                        val bitmap = BitmapFactory.decodeFile(lowerFile.absolutePath)
                        images.add(bitmap)
                        if (tagged.imageUrl.startsWith(lowerUrl)) {
                            startIndex = images.size - 1
                        }
                    }
                }

                // The viewer opens only when at least one image loaded and startIndex falls inside
                // the list; ReportPreviewBuilder with mode 0 goes with it.
                if (images.size > 0 && startIndex < images.size) {
                    ImageViewer.show(activity, images, startIndex, ReportPreviewBuilder(activity, 0))
                }
            }

            9 -> {
                // When onItemSelected is null or is not a one-argument function, the as? cast
                // yields null and the tap does nothing.
                val action = target as FeedbackListAdapter
                val item = payload as FeedbackItem
                (action.onItemSelected as? (FeedbackItem) -> Unit)?.invoke(item)
            }

            10 -> {
                val activity = target as FeedbackDetailActivity
                val tagged = payload as TaggedImageView
                app.state.AppState.loadingState = LoadingState()
                val dialog = MessageDialog.create(
                    activity.getString(R.string.delete),
                    activity.getString(R.string.delete_image_tip),
                    activity.getString(R.string.delete),
                    activity.getString(R.string.cancel),
                )
                // Mode 2 selects the FeedbackDetailActivity handling inside ImageRemoveListener.
                dialog.confirmListener = ImageRemoveListener(activity, tagged, 2)
                val danger = DialogStyle()
                danger.textColor = AppColors.iosRed
                danger.textSize = 16
                dialog.style = danger
                dialog.show()
                val normal = DialogStyle()
                normal.textSize = 16
                dialog.setCancelStyle(normal)
            }

            else -> {
                // Any kind outside 0 through 10 lands here; a null callback is skipped, but the
                // payload must still be a FeedbackType or the cast throws.
                @Suppress("UNCHECKED_CAST")
                val callback = target as ((FeedbackType) -> Unit)?
                @Suppress("UNCHECKED_CAST")
                val type = payload as FeedbackType
                callback?.invoke(type)
            }
        }
    }

}

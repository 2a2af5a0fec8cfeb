/*
 * Saves report settings in a fixed order: header logo, background image, introduction, then font
 * color. Each step runs only while errorMessage is null, so the first failure skips the rest and
 * is shown as an error toast; when all steps succeed the activity is finished. For an image temp
 * path, empty means unchanged and "delete" means remove the uploaded image. Any other value is
 * loaded as a bitmap, and the old image is deleted before the new one is uploaded. The finally
 * block clears isBusy and hides loading on every exit, including an exception.
 */
package app.caselist.listeners

import app.support.AppUtils
import com.talrorex.pandaunion.R
import com.talrorex.pandaunion.caselist.ReportSettingActivity

/**
 * There is no catch, so an exception from any step leaves this function after the finally block
 * has run.
 */
suspend fun saveReportSettings(activity: ReportSettingActivity) {
    try {
        var errorMessage: String? = null // null for success or error message

        // Upload header logo if changed
        if (activity.logoTempPath.isNotEmpty()) {
            if (activity.logoTempPath == "delete") { // delete
                val delTask = activity.deleteUploadedImage(0)
                if (!delTask.success) {
                    errorMessage = activity.getString(R.string.update_settings_failed)
                }
            } else {
                val bitmap = AppUtils.loadBitmap(activity.logoTempPath)
                // If the bitmap cannot be loaded, the step is skipped with no error, and the old
                // image is neither deleted nor replaced.
                if (bitmap != null) {
                    val delTask = activity.deleteUploadedImage(0)
                    if (delTask.success) {
                        if (!activity.uploadLogo(0, bitmap)) {
                            errorMessage = activity.getString(R.string.update_settings_failed)
                        }
                    } else {
                        errorMessage = activity.getString(R.string.update_settings_failed)
                    }
                }
            }
        }

        // Upload bg image if changed
        if (errorMessage == null) {
            if (activity.bgTempPath.isNotEmpty()) {
                if (activity.bgTempPath == "delete") { // delete
                    val delTask = activity.deleteUploadedImage(1)
                    if (!delTask.success) {
                        errorMessage = activity.getString(R.string.update_settings_failed)
                    }
                } else {
                    // Same order as the logo step, with index 1 passed to both the delete call and
                    // the upload call.
                    val bitmap = AppUtils.loadBitmap(activity.bgTempPath)
                    if (bitmap != null) {
                        val delTask = activity.deleteUploadedImage(1)
                        if (delTask.success) {
                            if (!activity.uploadLogo(1, bitmap)) {
                                errorMessage = activity.getString(R.string.update_settings_failed)
                            }
                        } else {
                            errorMessage = activity.getString(R.string.update_settings_failed)
                        }
                    }
                }
            }
        }

        // Update introduction
        if (errorMessage == null) {
            val introduction = activity.introductionET.text?.toString()?.trim()
            // The trimmed text is compared with activity.logoUrl; an equal value means no update
            // call is made.
            if (introduction == activity.logoUrl) {
                // no changes
            } else {
                val updTask = activity.updateSetting(2)
                if (!updTask.success) {
                    errorMessage = activity.getString(R.string.update_settings_failed)
                }
            }
        }

        // Change font color
        if (errorMessage == null) {
            if (activity.fontColor.isNotEmpty()) {
                // The comparison ignores case, so "#FFAA00" against "#ffaa00" counts as no change;
                // an empty fontColor skips the step.
                if (activity.fontColor.lowercase() == activity.bgUrl.lowercase()) {
                    // no changes
                } else {
                    val updTask = activity.updateSetting(3)
                    if (!updTask.success) {
                        errorMessage = activity.getString(R.string.update_settings_failed)
                    }
                }
            }
        }

        // Success
        if (errorMessage == null) {
            activity.finish()
        } else {
            AppUtils.showErrorToast(errorMessage)
        }
    } finally {
        activity.isBusy = false
        activity.hideLoading()
    }
}

/** The activity's update and delete steps answer Pair(success, type) typed as Serializable. */
private val java.io.Serializable.success: Boolean
    get() = (this as? Pair<*, *>)?.first == true

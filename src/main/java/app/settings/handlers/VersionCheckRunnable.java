/*
 * Runnable for the about screen's version check, with the mode chosen at construction. Mode 0
 * reads the activity's configJson. When AppUtils.isNewerVersion accepts the formatted CreateTime,
 * it shows a bottom update dialog built from that version, the raw CreateTime and the two
 * descriptions. Otherwise it shows the check_version_tip message. Mode 1 does nothing, and any
 * other mode reports FALSE to onUpdateResult.
 */
package app.settings.handlers;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AboutActivity;

import app.support.AppColors;
import app.support.AppUtils;
import app.ui2.UpdateDialogBinder;
import app.dialog.BottomDialog;
import app.dialog.MessageDialog;
import app.style.DialogStyle;

import org.json.JSONException;

public final class VersionCheckRunnable implements Runnable {
    public final int mode;
    public final AboutActivity activity;

    public VersionCheckRunnable(AboutActivity activity, int callMe) {
        this.mode = callMe;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.mode;
        AboutActivity aa = this.activity;
        switch (type) {
            case 0:
                // A null configJson, or any missing key that raises a JSONException, ends the run
                // silently with no dialog.
                if (aa.configJson != null) {
                    try {
                        // The formatted CreateTime serves as the version to compare; the
                        // unformatted value is still passed to the dialog as the timestamp.
                        String requiredVersion = AppUtils.formatDateString(aa.configJson.getString("CreateTime"));
                        if (AppUtils.isNewerVersion(requiredVersion)) {
                            Log.d("####", "Has a new version");
                            String timestamp = aa.configJson.getString("CreateTime");
                            String description = aa.configJson.getString("ENDescription");
                            String description2 = aa.configJson.getString("ZHDescription");

                            // The binder receives this runnable, the version, the raw time, the ZH
                            // description before the EN one, and mode 1.
                            UpdateDialogBinder dialogBinder = new UpdateDialogBinder(this, requiredVersion, timestamp,
                                    description2, description, 1);
                            BottomDialog dialog = BottomDialog.newInstance(dialogBinder);
                            // The mask colour is set before updateView, so the dialog shows it
                            // when present is called.
                            dialog.maskColor = AppColors.shadowColor;
                            dialog.updateView();
                            dialog.present();
                            return;
                        }

                        MessageDialog messageDialog = MessageDialog.showMessage(aa.getString(R.string.tip),
                                aa.getString(R.string.check_version_tip), aa.getString(R.string.ok));

                        DialogStyle pageStyle = new DialogStyle();

                        pageStyle.textSize = 16;
                        messageDialog.applyMessageStyle(pageStyle);
                        return;
                    } catch (JSONException ignored) {
                    }
                }
                return;
            case 1:
                return;
            default:
                aa.onUpdateResult(Boolean.FALSE);
        }

    }
}

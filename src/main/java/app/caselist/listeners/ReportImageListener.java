/*
 * Serves the report settings screen in two roles. As an image callback, kind 0 applies a loaded
 * bitmap to the background preview and any other kind applies it to the logo preview, showing the
 * matching delete button, or resetting the image when the bitmap is null. As a menu listener it
 * turns the chosen item into an activity request. Item 0 launches the camera, writing into a temp
 * file shared through a FileProvider, with request code 0. Item 1 opens a content picker for
 * images with request code 1, and both results are delivered to ReportSettingActivity.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.talrorex.pandaunion.caselist.ReportSettingActivity;

import java.io.File;

import app.dialog.ChoiceDialog;
import app.menu.MenuItemListener;
import app.support.AppUtils;
import app.support.ImageCallback;
import kotlin.jvm.internal.Intrinsics;

public final class ReportImageListener implements ImageCallback, MenuItemListener {
    /**
     * Only onImageLoaded reads this; menu handling ignores it.
     */
    public final int kind;
    public final ReportSettingActivity activity;
    @Override
    public final void onImageLoaded(Bitmap bitmap, String str) {

        switch(kind) {
            default:
                Object rs = this.activity;

                // Ignore results for an image that is no longer the selected logo
                if (Intrinsics.areEqual(str, AppUtils.md5(((ReportSettingActivity) rs).logoSourceName))) {
                    // A null bitmap resets the preview instead of updating it.
                    if (bitmap != null) {
                        ReportSettingActivity settingActivity2 = (ReportSettingActivity) rs;

                        settingActivity2.getLogoIV().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        settingActivity2.getLogoIV().setImageBitmap(bitmap);
                        settingActivity2.getLogoDeleteBtn().setVisibility(View.VISIBLE);

                    } else {
                        ((ReportSettingActivity) rs).resetLogoImage();
                    }
                }
                return;
            case 0:
                Object r = this.activity;

                // Ignore results for an image that is no longer the selected background
                if (Intrinsics.areEqual(str, AppUtils.md5(((ReportSettingActivity) r).bgSourceName))) {
                    if (bitmap != null) {
                        ReportSettingActivity settingActivity1 = (ReportSettingActivity) r;
                        settingActivity1.getBgIV().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        settingActivity1.getBgIV().setImageBitmap(bitmap);
                        settingActivity1.getBgDeleteBtn().setVisibility(View.VISIBLE);
                    } else {
                        ((ReportSettingActivity) r).resetBgImage();
                    }
                }
                return;
        }
    }

    @Override
    public final void onMenuItemClick(final CharSequence item, ChoiceDialog dialog, final int which) {

        Object area = this.activity;

        Log.d("####", "Clicked menu item: " + which);
        // Any which other than 0 or 1 does nothing.
        if (which != 0) {
            if (which == 1) {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                ((ReportSettingActivity) area).startActivityForResult(intent, 1);
            }
        } else {
            // If checkCameraPermission returns false, this method launches nothing.
            if (((ReportSettingActivity) area).checkCameraPermission()) {

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                // resolveActivity returns null when no app handles image capture, and then nothing
                // happens.
                if (intent.resolveActivity(((ReportSettingActivity) area).getPackageManager()) != null) {

                    // A null file aborts the launch; otherwise photoPath records where the camera
                    // will write the full-size photo.
                    File imageFile = ((ReportSettingActivity) area).createImageFile("temp_source_photo");
                    if (imageFile != null) {
                        String absolutePath = imageFile.getAbsolutePath();
                        ((ReportSettingActivity) area).photoPath = absolutePath;

                        // The authority is the package name plus ".provider"; if it does not match
                        // a FileProvider declared by the app, getUriForFile throws
                        // IllegalArgumentException.
                        Uri uriForFile = FileProvider.getUriForFile(((ReportSettingActivity) area), ((ReportSettingActivity) area).getApplicationContext().getPackageName() + ".provider", imageFile);
                        // "output" is MediaStore.EXTRA_OUTPUT; flags 2 and 1 grant write and read
                        // URI permission so the camera app can fill the file.
                        intent.putExtra("output", uriForFile);
                        intent.addFlags(2);
                        intent.addFlags(1);
                        ((ReportSettingActivity) area).startActivityForResult(intent, 0);
                    }
                }
            }
        }
    }

    public ReportImageListener(ReportSettingActivity context, int kind) {
        this.kind = kind;
        this.activity = context;
    }
}

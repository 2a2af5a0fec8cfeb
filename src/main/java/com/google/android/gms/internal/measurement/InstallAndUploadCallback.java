package com.google.android.gms.internal.measurement;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;

import java.io.File;

import app.device.ui.ResponseHandler;
import app.face.listeners.FaceRunnable;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.tasks.TaskSuccessListener;

/**
 * A callback shared by four owners, chosen by kind.
 * <ul>
 * <li>0 (owner, dialog): told by a package receiver (l) that Play services was installed, it
 * closes the "updating" dialog that was waiting for it.</li>
 * <li>5 (DSDActivity or NewDSDActivity, photo) and 6 (FaceActivity, photo): the success listener
 * of the face detection on the picked photo: the photo is shown, stored as upload_photo.jpg and
 * uploaded to the dsd host (DSD screens: /image, face screen: /faceimage); the answer goes to
 * ResponseHandler 6, 9 or 10. A refused upload resets the screen.</li>
 * <li>18 (component factory, key): the handle returned for a registered component; the key says
 * which one.</li>
 * </ul>
 */
public final class InstallAndUploadCallback implements TaskSuccessListener {
    public final Object owner;
    public final Object payload;
    public final int kind;

    public InstallAndUploadCallback(Object owner, Object payload) {
        this(owner, payload, 0);
    }

    public InstallAndUploadCallback(Object owner, Object payload, int kind) {
        this.owner = owner;
        this.payload = payload;
        this.kind = kind;
    }

    /** The awaited package was installed. */
    public void l() {
        if (kind == 0) {
            AlertDialog dialog = (AlertDialog) payload;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (kind != 5 && kind != 6) {
            return;
        }
        Log.d("####", "face image processed: " + result);
        Bitmap photo = (Bitmap) payload;
        String name = "upload_photo.jpg";
        boolean saved = AppUtils.saveBitmapWithFormat(photo, name, Bitmap.CompressFormat.JPEG);
        File file = AppUtils.getImageFile(name);
        HttpRequester requester = new HttpRequester();
        if (owner instanceof DSDActivity) {
            DSDActivity activity = (DSDActivity) owner;
            activity.layout.photoView.setImageBitmap(photo);
            activity.pageTitle = activity.getString(R.string.dsd_tip5);
            activity.isBusy = true;
            activity.showLoading();
            if (!saved || !requester.uploadDsdImage(ApiUrls.getImageUrl(), file, new ResponseHandler(6, activity))) {
                activity.resetLoading();
            }
        } else if (owner instanceof NewDSDActivity) {
            NewDSDActivity activity = (NewDSDActivity) owner;
            activity.dsdLayout.photoView.setImageBitmap(photo);
            activity.pageTitle = activity.getString(R.string.dsd_tip5);
            activity.isBusy = true;
            activity.showLoading();
            if (!saved || !requester.uploadDsdImage(ApiUrls.getImageUrl(), file, new ResponseHandler(9, activity))) {
                activity.resetState();
            }
        } else {
            FaceActivity activity = (FaceActivity) owner;
            activity.faceLayout.photoView.setImageBitmap(photo);
            activity.pageTitle = activity.getString(R.string.dsd_tip5);
            activity.isBusy = true;
            activity.showLoading();
            String url = AppUtils.isBlank(ApiUrls.getDsdHost()) ? "" : ApiUrls.getDsdHost() + "/faceimage";
            if (!saved || !requester.uploadDsdImage(url, file, new ResponseHandler(10, activity))) {
                activity.isBusy = false;
                activity.runOnUiThread(new FaceRunnable(activity, 0));
            }
        }
    }
}

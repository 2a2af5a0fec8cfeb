/*
 * Turns the results of requests and image loads started by DSDReportActivity into state changes on
 * that activity. onTextResult handles failures: it shows the retry state, or in mode 0 clears
 * isBusy and shows the error state. onImageResult reads dsdId from the response and checks for a
 * matching local result, a video file in mode 0 and otherwise a bitmap from the face-result URL,
 * then posts a ReportRunnable to the UI thread. In onImageLoaded, modes 0 and 1 accept a bitmap
 * only for the activity's current dsdId, and other modes pass it to a FailureRunnable.
 */
package app.dsd.listener;

import android.graphics.Bitmap;
import android.util.Log;

import com.talrorex.pandaunion.workspace.dsd.DSDLayout;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.handlers.FailureRunnable;

import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.ImageCallback;
import app.support.ResponseCallback;

// Request and image callbacks for the report screen; the mode picks the variant.
public final class ReportCallback implements ImageCallback, ResponseCallback {
    public final int mode;
    public final DSDReportActivity activity;

    public ReportCallback(DSDReportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onTextResult(String message, JSONObject data) {
        switch (this.mode) {
            default: {
                Log.d("#### onFailure", message);
                int i = DSDReportActivity.DEFAULT_INT;
                this.activity.showRetryState();
                return;
            }
            case 0: {
                Log.d("#### onFailure", message);
                int i2 = DSDReportActivity.DEFAULT_INT;
                DSDReportActivity activity = this.activity;
                // Mode 0 also clears isBusy, so a failure does not leave the activity marked busy.
                activity.isBusy = false;
                activity.showErrorState();
                return;
            }
        }
    }

    @Override
    public void onImageResult(Bitmap image, JSONObject data) {
        DSDReportActivity activity = this.activity;
        switch (this.mode) {
            default: {
                try {
                    // getString throws JSONException when dsdId is absent; that case, a blank id,
                    // or no bitmap at the face-result URL all end in showRetryState.
                    String string = data.getString("dsdId");
                    if (!AppUtils.isBlank(string)) {
                        int i = DSDReportActivity.DEFAULT_INT;
                        ApiUrls instance2 = ApiUrls.getInstance();
                        // The path is faceResultUrl, a slash and dsdId; for example, base B and id
                        // 7 give B/7.
                        String faceResultUrl = ApiUrls.getFaceResultUrl();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(faceResultUrl);
                        sb2.append("/");
                        sb2.append(string);
                        String sb3 = sb2.toString();
                        Bitmap bitmap = AppUtils.loadBitmap(sb3);
                        if (bitmap != null) {
                            // The loaded bitmap is not passed on; ReportRunnable in mode 2 only
                            // sets showDsdImage and refreshes the views.
                            activity.runOnUiThread(new ReportRunnable(activity, 2));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.showRetryState();
                return;
            }
            case 0: {
                try {
                    String string2 = data.getString("dsdId");
                    if (!AppUtils.isBlank(string2)) {
                        int i2 = DSDReportActivity.DEFAULT_INT;
                        // isBusy is cleared as soon as a non-blank id arrives, before the file
                        // check, so it is already false when a missing video leads to
                        // showErrorState.
                        activity.isBusy = false;
                        // Mode 0 looks for a local video file for the id instead of an image; when
                        // it exists, ReportRunnable in mode 0 marks imageCached and refreshes the
                        // views.
                        File videoFile = AppUtils.getVideoFile(string2);
                        if (videoFile != null && videoFile.exists()) {
                            activity.runOnUiThread(new ReportRunnable(activity, 0));
                            return;
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                activity.showErrorState();
                return;
            }
        }
    }

    @Override
    public void onImageLoaded(Bitmap imageBitmap, String dsdId) {
        switch (this.mode) {
            default: {
                app.callback.CaseDataFragment.logWithText("onFinish: ", dsdId, "#### ImageLoader");
                if (imageBitmap != null) {
                    Log.d("####", "userId: " + dsdId);
                    DSDReportActivity activity = this.activity;
                    // Other modes pass a non-null bitmap, together with this callback, to a
                    // FailureRunnable in mode 22 on the UI thread; a null bitmap is dropped
                    // without a retry or error state.
                    activity.runOnUiThread(new FailureRunnable(this, 22, imageBitmap));
                    return;
                }
                return;
            }
            case 0: {
                app.callback.CaseDataFragment.logWithText("onFinish: ", dsdId, "#### ImageLoader");
                if (imageBitmap != null) {
                    DSDReportActivity activity2 = this.activity;
                    Log.d("####", "mDSDId: " + activity2.dsdId);
                    Log.d("####", "dsdId: " + dsdId);
                    Log.d("####", "item.id: " + activity2.report.id);
                    // The id check drops results for any report other than the one shown; for
                    // example, a bitmap for id 5 is ignored while dsdId is 6. Nothing is stored
                    // when imageLayout is null.
                    if (activity2.dsdId.equals(dsdId)) {
                        DSDLayout dsdLayout = activity2.imageLayout;
                        if (dsdLayout != null) {
                            // imageBitmap is set together with the photo view because
                            // ReportImageClickListener shares only while that field is non-null.
                            activity2.imageBitmap = imageBitmap;
                            dsdLayout.photoView.setImageBitmap(imageBitmap);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Mode 1 repeats mode 0 step for step.
            case 1: {
                app.callback.CaseDataFragment.logWithText("onFinish: ", dsdId, "#### ImageLoader");
                if (imageBitmap != null) {
                    DSDReportActivity activity3 = this.activity;
                    Log.d("####", "mDSDId: " + activity3.dsdId);
                    Log.d("####", "dsdId: " + dsdId);
                    Log.d("####", "item.id: " + activity3.report.id);
                    if (activity3.dsdId.equals(dsdId)) {
                        DSDLayout dsdLayout2 = activity3.imageLayout;
                        if (dsdLayout2 != null) {
                            activity3.imageBitmap = imageBitmap;
                            dsdLayout2.photoView.setImageBitmap(imageBitmap);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}

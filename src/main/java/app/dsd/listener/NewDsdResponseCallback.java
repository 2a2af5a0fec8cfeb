/*
 * Receives the reply to a new-DSD request as either text or an image with JSON, switched by mode.
 * In mode 0 both callbacks only log or read the reply. In any other mode a text reply becomes an
 * error on the activity, and an image reply is checked for a dsdId whose video file exists
 * locally, which then hands off to NewDsdRefreshTask mode 1 on the UI thread.
 */
package app.dsd.listener;

import android.graphics.Bitmap;
import android.util.Log;

import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;
import app.support.ResponseCallback;

public final class NewDsdResponseCallback implements ResponseCallback {
    public final int mode;
    public final NewDSDActivity activity;
    public NewDsdResponseCallback(NewDSDActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onTextResult(String message, JSONObject json) {
        switch (mode)
        {
            default:
                Log.d("#### onFailure", message);
                NewDSDActivity activity = this.activity;
                activity.showError(activity.dsdId);
                break;
            case 0:
                Log.d("#### onFailure", message);
                return;
        }
    }

    @Override
    public final void onImageResult(Bitmap bitmap, JSONObject json) {
        switch (mode)
        {
            default:
                NewDSDActivity activity = this.activity;
                try
                {
                    // A missing dsdId key throws JSONException, handled below by showing the error
                    // for the activity's own id.
                    String str = json.getString("dsdId");
                    if (!AppUtils.isBlank(str))
                    {
                        int a = NewDSDActivity.DEFAULT_INT;
                        activity.isBusy = false;
                        File file = AppUtils.getVideoFile(str);
                        // Only an existing local video file counts as success; a blank id or a
                        // missing file falls through to showError with the received id, and isBusy
                        // is cleared only when the id is non-blank.
                        if (file.exists())
                        {
                            Runnable runnable = new NewDsdRefreshTask(activity, str, 1);
                            activity.runOnUiThread(runnable);
                            return;
                        }
                    }
                    activity.showError(str);
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    activity.showError(activity.dsdId);
                    return;
                }
            case 0:
                try {
                    AppUtils.isBlank(json.getString("dsdId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

    }
}

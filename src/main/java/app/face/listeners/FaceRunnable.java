package app.face.listeners;

import android.content.Intent;
import android.os.Handler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.face.FaceActivity;
import com.talrorex.pandaunion.workspace.face.FaceReportActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.MessageDialog;
import app.loading.LoadingState;
import app.settings.handlers.ActionRunnable;
import app.state.AppState;
import app.support.AppUtils;

/**
 * One step of the face screen, run on the UI thread, chosen by mode: 0 the photo could not be
 * uploaded or analysed (the screen is reset and told so), 1 the face model of itemId is stored
 * (the screen is reset and the face report opened), any other value: the model is not ready yet,
 * so while pendingRequest is above zero it is asked for again 5000 ms later, else the wait has
 * timed out.
 */
public final class FaceRunnable implements Runnable {
    public final FaceActivity activity;
    public final int mode;

    public FaceRunnable(FaceActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                reset();
                showFailure(R.string.dsd_tip5);
                return;
            case 1: {
                reset();
                activity.faceLayout.actionLayout.setVisibility(android.view.View.VISIBLE);
                try {
                    JSONObject json = new JSONObject();
                    json.put("id", activity.itemId);
                    json.put("time", AppUtils.getCurrentUtcIsoTime());
                    Intent intent = new Intent(activity, FaceReportActivity.class);
                    intent.putExtra("face_data_json", json.toString());
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                if (activity.pendingRequest > 0) {
                    Handler handler = activity.handler;
                    handler.postDelayed(new ActionRunnable(21, this), 5000L);
                } else {
                    reset();
                    showFailure(R.string.unexpected_error);
                }
        }
    }

    private void reset() {
        activity.pendingRequest = 0;
        activity.isBusy = false;
        activity.hideLoading();
        activity.faceLayout.showTip(false);
    }

    private void showFailure(int messageId) {
        AppState.state = new LoadingState();
        MessageDialog.show(activity.getString(R.string.failed), activity.getString(messageId), activity.getString(R.string.ok));
    }
}

/*
 * Runs one of three UI steps on the detail activity, chosen by mode: 1 plays the video and clears
 * the retry and busy state, 0 shows a success dialog, and any other value either waits or gives
 * up. The activity's retryCount, isBusy, uiHandler and videoLayout are the state this task reads
 * and writes.
 */
package app.dsd.listener;

import android.os.Handler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;

import app.settings.handlers.ActionHandler;
import app.settings.handlers.ActionRunnable;

import app.dialog.MessageDialog2;

public final class DsdDetailTask implements Runnable{
    public final int mode;
    public final DSDDetailActivity activity;
    public DsdDetailTask(DSDDetailActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode)
        {
            default:
                // While retryCount is above zero, an ActionRunnable built from this task is posted
                // on uiHandler 5000 ms later instead of finishing; at zero or below, the busy
                // state is cleared and the progress view hidden.
                if(activity.retryCount > 0){
                    Handler h = activity.uiHandler;
                    ActionRunnable a = new ActionRunnable(16, this);
                    h.postDelayed(a, 5000);
                }else{
                    activity.retryCount = 0;
                    activity.isBusy = false;
                    activity.videoLayout.hideProgress();
                }
                break;
            case 1:
                activity.videoLayout.playVideo(activity.dsdId);
                activity.retryCount = 0;
                activity.isBusy = false;
                activity.videoLayout.hideProgress();
                break;
            case 0:
                MessageDialog2 dialog = MessageDialog2.show(activity.getString(R.string.success));
                ActionHandler callback = new ActionHandler(19, this);
                dialog.setCallback(callback);
                break;
        }
    }
}

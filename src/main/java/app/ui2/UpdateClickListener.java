/*
 * Handles the OK tap on the update sheet when it is bound in mode 0. With the services available
 * it guards against repeat taps, shows loading, arms a 30-second timeout on a fresh Handler and
 * requests update info, whose success goes to UpdateCheckCallback type 0 on the main thread and
 * whose completion goes to a BatchHolder of kind 12. Without the services it only dismisses the
 * sheet.
 */
package app.ui2;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.ActivityRunnable;

import com.talrorex.pandaunion.main.MainActivity;

import app.batch.BatchHolder;

import app.shared.ContextHolder;

import app.availability.AvailabilityChecker;
import services.ServicesVersion;

import app.dialog.BottomDialog;

import app.tasks.ImageTask;
import tasks.ThreadExecutors;

public final class UpdateClickListener implements View.OnClickListener {
    public final UpdateDialogBinder dialog;
    public final BottomDialog callback;

    public UpdateClickListener(UpdateDialogBinder dialog, BottomDialog callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {


        // 0: the services are available
        if (AvailabilityChecker.instance.checkAvailability((MainActivity) ((ActivityRunnable) dialog.onUpdate).target, ServicesVersion.versionCode) == 0)
        {
            MainActivity mainActivity = ((MainActivity) ((ActivityRunnable) dialog.onUpdate).target);
            // isBusy stays set from the first tap, so further taps return early instead of
            // starting a second request and timeout.
            if (mainActivity.isBusy)
            {
                return;
            }
            else
            {

                mainActivity.isBusy = true;
                mainActivity.showLoading();

                if (mainActivity.handler != null)
                {
                    // Clears anything pending on an older handler before replacing it, so a
                    // timeout left from an earlier check cannot fire during this one.
                    mainActivity.handler.removeCallbacksAndMessages(null);
                    mainActivity.handler = null;
                }

                mainActivity.handler = new Handler();

                // 30000 ms, so the ContextHolder of kind 21 runs 30 seconds after the request
                // starts unless the handler is cleared first.
                mainActivity.handler.postDelayed(new ContextHolder(21, mainActivity), 30000);

                ImageTask updateTask = mainActivity.pushManager.requestUpdateInfo();
                updateTask.addOnSuccessListener(ThreadExecutors.mainExecutor, new UpdateCheckCallback(mainActivity, 0));

                updateTask.addOnCompleteListener(new BatchHolder(12, mainActivity));
            }
        }
        else
        {
            // Without the services there is no in-app update: the sheet closes, as the other
            // mode's OK does.
            callback.dismiss();
        }
    }

}

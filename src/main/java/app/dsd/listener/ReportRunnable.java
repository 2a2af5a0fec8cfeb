/*
 * Applies report-screen state changes on the UI thread. Mode 0 marks imageCached, mode 2 sets
 * showDsdImage and mode 3 changes nothing, and each then calls refreshViews(). Mode 1 either
 * resets the video state or waits, and any other mode builds y8.h0_2 from the success text and
 * passes an ActionHandler in mode 20 to its S().
 */
package app.dsd.listener;

import android.os.Handler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;

import app.settings.handlers.ActionHandler;
import app.settings.handlers.ActionRunnable;

// UI updates for the report screen; the mode picks the variant.
public final class ReportRunnable implements Runnable {
    public final int mode;
    public final DSDReportActivity activity;

    public ReportRunnable(DSDReportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                y8.h0_2.T(this.activity.getString(R.string.success)).S(new ActionHandler(20, this));
                return;
            }
            case 1: {
                DSDReportActivity activity = this.activity;
                // While loadState is above zero, an ActionRunnable in mode 18 is posted on the
                // activity's handler with a 5000 ms delay. At zero or below, the video state is
                // reset and the views are refreshed at once.
                if (activity.loadState > 0) {
                    Handler handler = activity.handler;
                    Runnable actionRunnable = new ActionRunnable(18, this);
                    handler.postDelayed(actionRunnable, 5000L);
                } else {
                    activity.resetVideoState();
                    activity.refreshViews();
                }
                return;
            }
            case 0: {
                this.activity.imageCached = true;
                this.activity.refreshViews();
                return;
            }
            case 2: {
                this.activity.showDsdImage = true;
                this.activity.refreshViews();
                return;
            }
            case 3: {
                this.activity.refreshViews();
            }
        }
    }

}

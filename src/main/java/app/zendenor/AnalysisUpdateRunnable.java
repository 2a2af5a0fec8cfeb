package app.zendenor;

import android.util.Log;

import com.talrorex.pandaunion.workspace.statistic.DataAnalysisActivity;

/**
 * Ends DataAnalysisActivity's count request on the UI thread: kind 0 after the counts were
 * stored in trendItems and summaryItems, kind 1 after the request failed. Either way the loading
 * view goes.
 */
public final class AnalysisUpdateRunnable implements Runnable {
    public final int kind;
    public final DataAnalysisActivity activity;

    public AnalysisUpdateRunnable(DataAnalysisActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.isBusy = false;
        activity.hideLoading();
        if (kind == 0) {
            Log.d("####", "Analysis items loaded: " + activity.trendItems.size());
        } else {
            Log.d("####", "Analysis items failed to load");
        }
    }
}

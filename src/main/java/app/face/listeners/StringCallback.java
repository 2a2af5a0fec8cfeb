package app.face.listeners;

import android.view.View;

import com.talrorex.pandaunion.workspace.face.FaceReportActivity;

/**
 * Click on FaceReportActivity's call-JS button: loads the report's face model into the web view
 * again, calling the page's loadModel function.
 */
public final class StringCallback implements View.OnClickListener {
    public final FaceReportActivity activity;

    public StringCallback(FaceReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadModel2(activity.reportId);
    }
}

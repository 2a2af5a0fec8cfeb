/*
 * Returning true for every event stops the view's own touch handling and its click listeners from
 * receiving it. The kind only changes which activity's static field is read, not the result.
 */
package app.caselist.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;

public final class TouchConsumeListener implements View.OnTouchListener {
    public final int kind;

    public TouchConsumeListener(int kind) {
        this.kind = kind;
    }

    // Always consumes the touch event
    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                return true;
            }
            default: {
                int flag = ReportPreviewActivity.NO_FLAG;
                return true;
            }
        }
    }
}

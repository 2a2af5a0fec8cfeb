/*
 * Reacts to finished layout passes in one of three ways chosen by mode, casting originator to the
 * matching owner type. Mode 0 keeps listening and scrolls an AI chat to the bottom whenever the
 * answer view grows. The other modes place a report's body just below its date view once and then
 * unregister.
 */
package app.feedback;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;
import com.talrorex.pandaunion.workspace.face.FaceReportActivity;

public final class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode; // 0-update answer, 1-update dsd report layout, other-update face report layout
    public final Object originator;

    /**
     * Height seen on the previous pass in mode 0. Because it starts at 0, the first non-zero
     * layout triggers a scroll.
     */
    public int lastHeight = 0;

    public LayoutWatcher(int mode, Object originator) {
        super();

        this.mode = mode;
        this.originator = originator;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0:
                // Scroll the chat when the answer TextView grows
                final AIAnswerViewHolder holder = (AIAnswerViewHolder) originator;
                final int changedHeight = holder.answerView.getHeight();

                if (changedHeight > lastHeight) {
                    Log.d("####", "TextView height increased from " + lastHeight + " to " + changedHeight);
                    holder.activity.scrollToBottom();
                }

                // Updated even when the height shrinks, so a later regrowth is measured from the
                // smaller value.
                lastHeight = changedHeight;
                break;

            case 1:
                DSDReportActivity dsdActivity = (DSDReportActivity) originator;
                int dateHeight = dsdActivity.dateView.getHeight();
                int[] location = new int[2];
                dsdActivity.dateView.getLocationOnScreen(location);
                // y is in screen coordinates, not relative to the body's parent.
                int y = location[1];

                Log.d("####", "ViewPosition.y: " + y + ", height: " + dateHeight);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dsdActivity.bodyLayout.getLayoutParams();
                // For example, a date view at y 200 with height 60 gives a top margin of 310 px.
                // The cast requires the body's layout params to be FrameLayout params.
                layoutParams.topMargin = y + dateHeight + 50;
                // Setting new params triggers another layout pass, which would rerun this branch
                // if the listener were not removed just after.
                dsdActivity.bodyLayout.setLayoutParams(layoutParams);

                // Remove the listener after it has been invoked
                dsdActivity.dateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;

            default:
                FaceReportActivity faceActivity = (FaceReportActivity) originator;
                int faceDateHeight = faceActivity.dateView.getHeight();
                int[] facePosition = new int[2];
                faceActivity.dateView.getLocationOnScreen(facePosition);
                int faceY = facePosition[1];

                Log.d("####", "ViewPosition.y: " + faceY + ", height: " + faceDateHeight);

                FrameLayout.LayoutParams faceParams = (FrameLayout.LayoutParams) faceActivity.body.getLayoutParams();
                faceParams.topMargin = faceY + faceDateHeight + 50;
                faceActivity.body.setLayoutParams(faceParams);

                // Remove the listener after it has been invoked
                faceActivity.dateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
        }
    }
}

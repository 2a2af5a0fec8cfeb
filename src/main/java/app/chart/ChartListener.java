package app.chart;

import app.tasks.TaskFailureListener;

/**
 * Told when a detection task fails; as a task's failure listener it hands the failure on.
 */
public interface ChartListener extends TaskFailureListener {
    void onFaceDetectionFailed(Exception e);

    @Override
    default void onFailure(Exception exception) {
        onFaceDetectionFailed(exception);
    }
}

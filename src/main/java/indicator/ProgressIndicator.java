package indicator;

import app.dialog.StatusCallback;

/**
 * A progress mark of a wait dialog: a spinner that can turn into a tick, a warning, a cross or a
 * progress arc. setStatusCallback sets what runs once when a mark starts to be drawn.
 */
public interface ProgressIndicator {
    void loading();

    void skipLoading();

    void success();

    void warning();

    void error();

    void progress(float progress);

    ProgressIndicator setColor(int color);

    ProgressIndicator setStatusCallback(StatusCallback callback);
}

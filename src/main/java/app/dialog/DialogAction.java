package app.dialog;

/**
 * An action on a dialog; kind 4 fades its root out over the exit duration.
 */
public final class DialogAction {
    public final int kind;
    public final DialogState state;

    public DialogAction(int kind, DialogState state) {
        this.kind = kind;
        this.state = state;
    }

    public void apply(ScreenEvent event) {
        if (state.boxRoot != null) {
            state.boxRoot.animate().alpha(0f).setDuration(state.getExitDuration(null)).start();
        }
    }
}

package app.dialog;

/**
 * Work on a shown ErrorDialog, run on the main thread. Kind 1: its showing time is over, so it is
 * taken off the screen.
 */
public final class ErrorDialogAction implements Runnable {
    public final ErrorDialog dialog;
    public final int kind;

    public ErrorDialogAction(ErrorDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                dialog.dismiss();
        }
    }
}

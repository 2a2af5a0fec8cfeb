package app.loading;

/**
 * The default dialog look: light, rounded corners, buttons side by side. A fresh instance is put
 * on AppState before a dialog is shown so that the dialog takes this look.
 */
public class LoadingState {
    /** Corner radius of the dialog box, in dp. */
    public float cornerRadiusDp = 15.0F;
    /** Dim of the window behind the dialog, 0 to 1. */
    public float dimAmount = 0.4F;
    /** Light (true) or dark (false) background. */
    public boolean light = true;
}

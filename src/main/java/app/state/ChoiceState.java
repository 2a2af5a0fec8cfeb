package app.state;

import app.loading.LoadingState;

/**
 * The dialog look used for choices and tips: the default look with its buttons stacked one above
 * the other. A fresh instance is put on AppState before such a dialog is shown.
 */
public class ChoiceState extends LoadingState {
    /** Buttons stacked vertically instead of side by side. */
    public boolean stackedButtons = true;
}

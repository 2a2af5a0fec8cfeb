package app.ui.action;

/**
 * A listener for a dialog button. ActionClickListener gets the dialog and the clicked view,
 * InputClickHandler the text typed into the dialog.
 */
public interface ClickHandler {
}

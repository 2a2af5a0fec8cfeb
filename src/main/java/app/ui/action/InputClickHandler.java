package app.ui.action;

/**
 * Called with the text of an input dialog when its button is clicked; true keeps the dialog open.
 */
public interface InputClickHandler extends ClickHandler {
    boolean onInput(String text);
}

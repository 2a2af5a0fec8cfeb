package app.popup;

public class PopupMenuHelper {
}

package app.widget.menu;

public interface MenuCallback {
}

package app.widget.menu;

public class MenuBuilderImpl {
}

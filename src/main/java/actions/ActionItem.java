package actions;

/**
 * One entry of an action sheet, identified by its position and shown with its title.
 */
public class ActionItem {
    public final int index;
    public final CharSequence title;

    public ActionItem(int index, CharSequence title) {
        this.index = index;
        this.title = title;
    }
}

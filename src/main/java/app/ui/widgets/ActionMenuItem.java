package app.ui.widgets;

import android.graphics.drawable.Drawable;

/**
 * One row of an ActionMenu: its text, an optional icon (a resource id or a drawable), an optional
 * content description for the icon, and whether the row is the selected one.
 */
public class ActionMenuItem {
    public ActionMenuItem(CharSequence title) {
        this.title = title;
        this.label = title;
    }

    public ActionMenuItem(CharSequence title, boolean isSelected) {
        this(title);
        this.isSelected = isSelected;
    }

    /**
     * The int is the mask of arguments left at their defaults (62: everything after isSelected),
     * so this form sets only the title and the selected flag.
     */
    public ActionMenuItem(CharSequence title, boolean isSelected, int defaults) {
        this(title, isSelected);
    }

    public ActionMenuItem(CharSequence title, int iconRes) {
        this(title);
        this.iconRes = iconRes;
    }

    /**
     * The row text. label is the same text under the name some screens read.
     */
    public CharSequence title;
    public final CharSequence label;
    public boolean isSelected;
    public int iconRes;
    public Drawable icon;
    public CharSequence description;
    public Object tag;
}

/*
 * Mutable builder that collects menu items and display settings, then passes itself to the
 * ActionMenu constructor in build. Settings start at defaults such as text size 12, corner radii
 * of 5.0, dismiss on select and selection enabled, and -2 marks a colour as unset. Items are
 * appended to the builder's list, which ActionMenu reaches through the builder.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;

import java.util.ArrayList;

public final class PowerMenuBuilder {
    public PowerMenuBuilder(Context context) {
        this.showIcon = true;
        this.textSize = 12;
        this.cornerRadius = 5.0F;
        this.cornerRadiusEnd = 5.0F;
        // Icon size, margin and tint start at 0 here, unlike the adapter's own defaults of 35, 7
        // and -2.
        this.iconSize = 0;
        this.iconMarginEnd = 0;
        this.iconTint = 0;
        this.icon = null;
        this.dismissOnSelect = true;
        this.defaultSelected = Boolean.FALSE;
        this.selectedTextColor = -2;
        this.selectedBackgroundColor = -2;
        this.selectable = true;
        this.unselectedTextColor = -2;
        this.unselectedBackgroundColor = -2;
        this.textSizeSp = 12;
        this.textGravity = Gravity.START;
        this.typeface = null;
        this.context = context;
        this.items = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean showIcon;
    public final ArrayList<ActionMenuItem> items;
    public boolean dismissOnSelect;
    public int textSize;
    public int textGravity;
    public Typeface typeface;
    public float cornerRadius;
    public float cornerRadiusEnd;
    public int iconSize;
    public int iconMarginEnd;
    public int iconTint;
    /**
     * defaultSelected is final and is always set to FALSE.
     */
    public final Boolean defaultSelected;
    public int selectedTextColor;
    public int selectedBackgroundColor;
    public boolean selectable;
    public int unselectedTextColor;
    public int unselectedBackgroundColor;
    public int textSizeSp;
    public Drawable icon;
    
    public Context context;

    public final void addItem(ActionMenuItem item) {
        this.items.add(item);
    }

    public final void addItems(ArrayList<ActionMenuItem> items) {
        this.items.addAll(items);
    }

    public final ActionMenu build() {
        return new ActionMenu(this.context, this);
    }
}

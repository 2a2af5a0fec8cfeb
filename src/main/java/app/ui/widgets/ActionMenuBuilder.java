package app.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import java.util.ArrayList;

/**
 * Settings of a popup ActionMenu, read by ActionMenu when build() hands it this builder. A size of 0
 * means wrap the content; a colour of -2 means the built-in default.
 */
public class ActionMenuBuilder {
    public ActionMenuBuilder(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public final Context context;
    public final ArrayList<ActionMenuItem> items;
    /** Popup width and height in px. */
    public int width;
    public int height;
    public Drawable divider;
    public int dividerHeight;
    /** Padding of the list inside the popup, in px. */
    public int padding;
    /** Corner radius and elevation of the popup in px; cornerRadius and shadow are the same values under the names some screens use. */
    public float menuRadius;
    public float menuShadow;
    public float cornerRadius;
    public float shadow;
    /** Row text colour and popup background colour when not selected. */
    public int textColor = -2;
    public int menuColor = -2;
    public int unselectedTextColor = -2;
    public int unselectedBackgroundColor = -2;
    /** Colours of the selected row, used when selectedEffect (or selectable) is on. */
    public int selectedTextColor = -2;
    public int selectedMenuColor = -2;
    public boolean selectedEffect;
    public boolean selectable;
    public int textGravity = Gravity.START;
    /** Row text size in sp. */
    public int textSize = 12;
    public Typeface textTypeface;
    /** Dims the window behind the popup while it shows. */
    public boolean showBackground;
    /** Closes the popup after a row is picked; dismissOnSelect is the same switch. */
    public boolean autoDismiss = true;
    public boolean dismissOnSelect = true;
    public boolean showIcon = true;
    /** Rounded material look: the popup gets its radius and elevation even without a shadow size. */
    public boolean material;
    /** Popup animation style: 0 is the platform default, any other value drops down from the anchor. */
    public int animation;

    public final void addItem(ActionMenuItem item) {
        this.items.add(item);
    }

    public final void addItems(ArrayList<ActionMenuItem> items) {
        this.items.addAll(items);
    }

    public final void addItemList(ArrayList<ActionMenuItem> items) {
        this.items.addAll(items);
    }

    public final ActionMenu build() {
        return new ActionMenu(this.context, this);
    }
}

/*
 * Both public constructors map their builder onto the private one, which builds the list, adapter,
 * padded container and PopupWindow; afterwards they set the adapter's text and color options and
 * the rounded background. Showing is posted to the anchor's message queue, so the popup is placed
 * after layout, and when showBackground is set the root view is dimmed until dismiss restores it.
 * Row clicks pass through onRowClicked, which dismisses first when dismissOnSelect is set and then
 * tells the single listener. The short aliases such as show, f, b, cancel, select, e and d only
 * forward to these methods.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A popup menu: a ListView of ActionMenuItem rows (bound by PowerMenuAdapter) inside a
 * PopupWindow. A picked row is reported to the OnItemSelectListener with its index and item.
 */
public class ActionMenu {

    /**
     * For each pair of settings the larger value wins. Shadow is that maximum when it is positive
     * or material is off, and 4 otherwise, so with both at 0 and material on the elevation is 4.
     * Rows dismiss the menu only when autoDismiss and dismissOnSelect are both true.
     */
    public ActionMenu(Context context, ActionMenuBuilder builder) {
        this(context, builder.items, builder.width, builder.height, builder.divider, builder.dividerHeight,
                builder.padding, Math.max(builder.menuRadius, builder.cornerRadius),
                Math.max(builder.menuShadow, builder.shadow) > 0 || !builder.material
                        ? Math.max(builder.menuShadow, builder.shadow) : 4.0F,
                builder.autoDismiss && builder.dismissOnSelect, builder.showBackground, builder.animation);
        PowerMenuAdapter a = this.adapter;
        a.textSize = builder.textSize;
        a.textGravity = builder.textGravity;
        a.typeface = builder.textTypeface;
        // -2 marks an unset color: an unset unselected text color falls back to textColor, and an
        // unset unselected background falls back to menuColor.
        a.unselectedTextColor = builder.unselectedTextColor != -2 ? builder.unselectedTextColor : builder.textColor;
        a.unselectedBackgroundColor = builder.unselectedBackgroundColor != -2 ? builder.unselectedBackgroundColor : builder.menuColor;
        a.selectable = builder.selectedEffect || builder.selectable;
        // Without the selected effect a picked row looks like the others.
        a.selectedTextColor = a.selectable ? builder.selectedTextColor : a.unselectedTextColor;
        a.selectedBackgroundColor = a.selectable ? builder.selectedMenuColor : a.unselectedBackgroundColor;
        // With menuColor unset the unselected background is used; if that is -2 as well,
        // setMenuColor paints white.
        setMenuColor(builder.menuColor != -2 ? builder.menuColor : builder.unselectedBackgroundColor);
    }

    /**
     * PowerMenuBuilder names the same settings differently: iconSize is the popup width, iconTint
     * the divider height, icon the divider, textSize the list padding (the screens set it to 12 as
     * the others set padding), cornerRadius and cornerRadiusEnd the radius and shadow, textSizeSp
     * the row text size.
     */
    public ActionMenu(Context context, PowerMenuBuilder builder) {
        // Height 0 means wrap content; this builder never dims the background and uses no
        // animation.
        this(context, builder.items, builder.iconSize, 0, builder.icon, builder.iconTint, builder.textSize,
                builder.cornerRadius, builder.cornerRadiusEnd, builder.dismissOnSelect, false, 0);
        PowerMenuAdapter a = this.adapter;
        a.textSize = builder.textSizeSp;
        a.textGravity = builder.textGravity;
        a.typeface = builder.typeface;
        a.selectable = builder.selectable;
        a.selectedTextColor = builder.selectedTextColor;
        a.selectedBackgroundColor = builder.selectedBackgroundColor;
        a.unselectedTextColor = builder.unselectedTextColor;
        a.unselectedBackgroundColor = builder.unselectedBackgroundColor;
        // The container background matches the unselected rows.
        setMenuColor(builder.unselectedBackgroundColor);
    }

    private ActionMenu(Context context, ArrayList<ActionMenuItem> items, int width, int height,
            android.graphics.drawable.Drawable divider, int dividerHeight, int padding, float radius,
            float shadow, boolean dismissOnSelect, boolean showBackground, int animation) {
        this.context = context;
        this.dismissOnSelect = dismissOnSelect;
        this.showBackground = showBackground;
        this.radius = radius;

        this.listView = new ListView(context);
        this.listView.setDivider(divider);
        // The divider height applies only when a divider is given; with null there is no divider.
        if (divider != null) {
            this.listView.setDividerHeight(dividerHeight);
        }
        this.listView.setVerticalScrollBarEnabled(false);
        this.adapter = new PowerMenuAdapter(this.listView);
        this.adapter.items.addAll(items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted so the index matches the adapter's items; header
                // clicks give negative indices, which onRowClicked ignores.
                onRowClicked(position - listView.getHeaderViewsCount());
            }
        });

        this.container = new FrameLayout(context);
        this.container.setPadding(padding, padding, padding, padding);
        this.container.setElevation(shadow);
        this.container.addView(this.listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outline clipping is on only for a positive radius, so rows do not draw past the rounded
        // corners.
        this.container.setClipToOutline(radius > 0);

        // A width or height of zero or less means wrap content.
        this.popupWindow = new PopupWindow(this.container,
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup never takes focus, and outside touches are delivered to it; the touch
        // interceptor set below handles them.
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setElevation(shadow);
        // Any non-zero animation value selects the same platform dialog animation.
        if (animation != 0) {
            this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        this.popupWindow.setTouchInterceptor(new app.feedback.TouchListener(3, this));
    }

    public final Context context;
    public final PopupWindow popupWindow;
    public final ListView listView;
    public final PowerMenuAdapter adapter;
    public final FrameLayout container;
    /** A persistent menu stays open when the user touches outside it. */
    public boolean persistent;
    public final boolean dismissOnSelect;
    public final boolean showBackground;
    private final float radius;
    private OnItemSelectListener listener;

    private void setMenuColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // An unset color (-2) paints white.
        background.setColor(color == -2 ? Color.WHITE : color);
        background.setCornerRadius(this.radius);
        this.container.setBackground(background);
    }

    final void onRowClicked(int index) {
        // Indices out of range are ignored, including the negative ones from header rows.
        if (index < 0 || index >= this.adapter.getCount()) {
            return;
        }
        ActionMenuItem item = (ActionMenuItem) this.adapter.getItem(index);
        // The menu is dismissed before the listener runs, so a listener that reopens it finds it
        // closed.
        if (this.dismissOnSelect) {
            dismiss();
        }
        if (this.listener != null) {
            this.listener.onItemChanged(index, item);
        }
    }

    /**
     * Each setter replaces the one listener, so only the last one set is called.
     */
    public final void setOnMenuItemClickListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public final void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public final void setOnMenuItemClick(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public final void d(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public final ArrayList<ActionMenuItem> getItems() {
        // Returns the adapter's own list, not a copy.
        return this.adapter.items;
    }

    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    /**
     * Shows the menu under the anchor, shifted by offsetX, once the anchor has been laid out.
     */
    public final void showAsDropDown(View anchor, int offsetX) {
        // A call made while the menu is showing is ignored, so the background is not dimmed twice.
        if (isShowing()) {
            return;
        }
        dimBehind(anchor, true);
        // Posting defers placement until the anchor's pending layout has run.
        anchor.post(new PopupDropDownTask(this, anchor, offsetX));
    }

    public final void show(View anchor, int offsetX) {
        showAsDropDown(anchor, offsetX);
    }

    public final void f(View anchor, int offsetX) {
        showAsDropDown(anchor, offsetX);
    }

    public final void showAtLocation(View parent, int offsetX, int offsetY) {
        if (isShowing()) {
            return;
        }
        dimBehind(parent, true);
        parent.post(new PopupShowTask(this, parent, offsetX, offsetY));
    }

    private void dimBehind(View anchor, boolean on) {
        if (!this.showBackground) {
            return;
        }
        View root = anchor.getRootView();
        if (root != null) {
            // Alpha 0.6 on the whole root dims everything behind the popup; dimmedRoot remembers
            // which view to restore.
            root.setAlpha(on ? 0.6F : 1.0F);
        }
        this.dimmedRoot = on ? root : null;
    }

    private View dimmedRoot;

    public final void dismiss() {
        // The root is restored even if the popup has already closed.
        if (this.dimmedRoot != null) {
            this.dimmedRoot.setAlpha(1.0F);
            this.dimmedRoot = null;
        }
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /** The names the screens use for closing the menu when they leave or cancel it. */
    public final void b() {
        dismiss();
    }

    public final void cancel() {
        dismiss();
    }

    public final void complete() {
        dismiss();
    }

    public final void release() {
        dismiss();
        // Dropping the listener means the menu keeps no reference to it after release.
        this.listener = null;
    }

    /**
     * Marks the row at position as the only selected one (when the menu is selectable).
     */
    public final void setSelection(int position) {
        this.adapter.selectPosition(position);
    }

    public final void select(int position) {
        setSelection(position);
    }

    public final void setSelected(int position) {
        setSelection(position);
    }

    public final void e(int position) {
        setSelection(position);
    }

    public final int getSelectedPosition() {
        // The scan returns the first selected row, or -1 when none is selected or the list is
        // empty.
        for (int i = 0; i < this.adapter.items.size(); i++) {
            if (this.adapter.items.get(i).isSelected) {
                return i;
            }
        }
        return -1;
    }
}

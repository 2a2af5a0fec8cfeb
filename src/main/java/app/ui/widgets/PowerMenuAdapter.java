/*
 * List adapter that draws power-menu rows from a list of action menu items and applies shared
 * text, icon and colour settings to each row. getView inflates a row only when no recycled view is
 * given, fills in the title and icon, and colours the row by its selected flag. When selection is
 * enabled, selectPosition leaves only the given item selected and refreshes the list. Row clicks
 * go through ClickDispatcher to the ListView's own item click listener.
 */
package app.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.google.android.gms.internal.measurement.EventDetailsSource;

import java.util.ArrayList;

import androidx.core.widget.ImageViewCompat;
import app.support.AppUtils;
import views.ViewFinder;

public final class PowerMenuAdapter extends BaseAdapter {
    public PowerMenuAdapter(ListView listView) {
        this.items = new ArrayList<>();
        this.listView = listView;
        // -2 marks a colour or tint as unset; getView then uses a white background, black or
        // accent-coloured text, and no tint.
        this.unselectedTextColor = -2;
        this.unselectedBackgroundColor = -2;
        this.selectedTextColor = -2;
        this.selectedBackgroundColor = -2;
        this.iconTint = -2;
        // Text size is in sp through TextView.setTextSize; icon size and margin are dp values
        // converted with dpToPx.
        this.textSize = 12;
        this.iconSize = 35;
        this.iconMarginEnd = 7;
        this.textGravity = Gravity.START;
        this.typeface = null;
        this.selectable = true;
    }
    
    public final ArrayList<ActionMenuItem> items;
    public final ListView listView;
    public boolean selectable;
    public Typeface typeface;
    public int textGravity;
    public int iconMarginEnd;
    public int iconSize;
    public int iconTint;
    public int selectedBackgroundColor;
    public int selectedTextColor;
    public int textSize;
    public int unselectedBackgroundColor;
    public int unselectedTextColor;
    
    public final int countItems() {
        return this.items.size();
    }

    public final Object getItemAt(int index) {
        return this.items.get(index);
    }

    public final View bindItemClick(int position, View view, ViewGroup parent) {
        if (view != null) {
            AdapterView listView = this.listView;
            if (listView != null && listView.getOnItemClickListener() != null) {
                // The dispatcher is attached only if the list already has an item click listener
                // when the row is bound; otherwise the row gets no new click handler.
                view.setOnClickListener(new ClickDispatcher(position, 0, this));
            }
        }
        return view;
    }
    
    @Override
    public final int getCount() {
        return countItems();
    }

    @Override
    public final Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public final long getItemId(int index) {
        // Item ids are plain positions, so they shift when items are inserted or removed.
        return index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        int note = R.id.item_power_menu_icon;

        // Only a null convertView causes inflation, and recycled rows are reused as they are. The
        // inflated root must contain both an icon and a title view; otherwise a
        // NullPointerException names the first id that is missing.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View powerMenuLayout = inflater.inflate(R.layout.item_power_menu_library_skydoves, parent, false);
            if ((ImageView) ViewFinder.findChildViewById(powerMenuLayout, R.id.item_power_menu_icon) != null) {
                if ((TextView) ViewFinder.findChildViewById(powerMenuLayout, R.id.item_power_menu_title) != null) {
                    convertView = (LinearLayout) powerMenuLayout;
                } else {
                    note = R.id.item_power_menu_title;
                }
            }
            if (convertView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(powerMenuLayout.getResources().getResourceName(note)));
            }
        }

        ActionMenuItem item = (ActionMenuItem) this.getItemAt(position);

        View powerMenuLayout = convertView.findViewById(R.id.item_power_menu_layout);
        TextView textView = convertView.findViewById(R.id.item_power_menu_title);
        ImageView imageView = convertView.findViewById(R.id.item_power_menu_icon);

        textView.setText(item.title);
        textView.setTextSize((float) this.textSize);
        textView.setGravity(this.textGravity);

        if (this.typeface != null) {
            textView.setTypeface(this.typeface);
        }

        Drawable icon = item.icon;
        // With neither a resource nor a drawable, the icon view is hidden unless the item has a
        // description. In that case the description becomes the content description and the view's
        // visibility is left unchanged.
        if (item.iconRes == 0 && icon == null) {
            if (item.description != null) {
                CharSequence tip = item.description;
                imageView.setContentDescription(tip);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.getLayoutParams().width = AppUtils.dpToPx(this.iconSize);
            imageView.getLayoutParams().height = AppUtils.dpToPx(this.iconSize);

            // A resource icon takes precedence over a drawable when both are set.
            if (item.iconRes != 0) {
                imageView.setImageResource(item.iconRes);
            } else if (icon != null) {
                imageView.setImageDrawable(icon);
            }

            if (this.iconTint != -2) {
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(this.iconTint));
            }
            // The end margin is written as a right margin, and only when the layout params support
            // margins.
            if (imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin = AppUtils.dpToPx(this.iconMarginEnd);
            }
            imageView.setVisibility(View.VISIBLE);
        }

        if (item.isSelected) {
            // When another item is also flagged and selectable is on, this makes this item the only
            // selected one and refreshes the list.
            if (hasOtherSelected(position)) {
                this.selectPosition(position);
            }

            if (this.selectedBackgroundColor == -2) {
                // -1 is opaque white as an ARGB int, which is the default background for both
                // selected and unselected rows.
                powerMenuLayout.setBackgroundColor(-1);
            } else {
                powerMenuLayout.setBackgroundColor(this.selectedBackgroundColor);
            }

            if (this.selectedTextColor == -2) {
                TypedValue ret = new TypedValue();
                int[] attrs = new int[1];
                attrs[0] = R.attr.colorAccent;
                // Selected text with no explicit colour takes the colorAccent attribute and falls
                // back to 0 when it does not resolve; the TypedArray is recycled once the colour
                // is read.
                TypedArray array = context.obtainStyledAttributes(ret.data, attrs);
                int baseColor = array.getColor(0, 0);
                array.recycle();

                textView.setTextColor(baseColor);
            } else {
                textView.setTextColor(this.selectedTextColor);
            }
        } else {
            if (this.unselectedBackgroundColor == -2) {
                powerMenuLayout.setBackgroundColor(-1);
            } else {
                powerMenuLayout.setBackgroundColor(this.unselectedBackgroundColor);
            }

            if (this.unselectedTextColor == -2) {
                // -0x1000000 equals 0xFF000000, which is opaque black.
                textView.setTextColor(-0x1000000);
            } else {
                textView.setTextColor(this.unselectedTextColor);
            }
        }

        // The click is rebound on every getView call, so a recycled row dispatches with its
        // current position.
        bindItemClick(position, convertView, parent);
        
        return convertView;
    }

    public final void selectPosition(int position) {
        EventDetailsSource logger = EventDetailsSource.o;

        // With selectable off, this call changes nothing. Otherwise every flag is rewritten:
        // selecting 2 in a four-item list leaves only index 2 selected, and an out-of-range
        // position clears all of them.
        if (this.selectable) {
            for (int i = 0; i < this.items.size(); i++) {
                ((ActionMenuItem) this.getItemAt(i)).isSelected = i == position;
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Scans every item except the given position for a set selected flag; getView uses it to
     * resolve duplicate selections.
     */
    private boolean hasOtherSelected(int position) {
        for (int i = 0; i < this.items.size(); i++) {
            if (i != position && this.items.get(i).isSelected) {
                return true;
            }
        }
        return false;
    }
}

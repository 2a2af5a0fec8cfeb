/*
 * Builds and shows a popup menu of text entries above an anchor view. attach stores the context,
 * anchor, entries and listener, and sets a long-press handler that calls show. show builds a
 * column: a rounded dark row with one TextView per entry, then a triangle view below it. It
 * measures the column, places the window centred above the anchor, and keeps the PopupWindow in
 * window until dismiss clears it. The size, padding, text size and triangle fields are read at
 * each show, so changing them affects the next opening only.
 */
package app.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import items.ItemListener;

/**
 * A small dark popup of text entries (copy, delete ...) that opens over a view when it is long
 * pressed, with a triangle pointing at the view. A tapped entry is reported by its index.
 */
public class PopupMenuHelper {
    /** Popup size in px; 0 wraps the entries. */
    public int popupWidth;
    /**
     * Height of the popup in px, used the same way as popupWidth: 0 or less makes show wrap the
     * column and use its measured height.
     */
    public int popupHeight;
    /** Width of each entry in px; 0 wraps its text. */
    public int itemWidth;
    /** Entry text size in px. */
    public float textSize;
    /**
     * Padding in px applied to every entry TextView; the default of 0 leaves the text tight
     * against the row.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /** The triangle under the entries, under each name callers use. */
    public View indicator;
    /**
     * show uses the first non-null view of indicator, background and popupSize, in that order, and
     * creates a 16x8 dp triangle when all three are null.
     */
    public View background;
    public View popupSize;

    /**
     * Set only by attach; spToPx, dpToPx, createIndicator and show all read it, so attach must run
     * before any of them.
     */
    private Context context;
    private View anchor;
    private final List<String> items = new ArrayList<>();
    private ItemListener listener;
    /**
     * The window currently open, or null; show creates a new one each time and dismiss clears it.
     */
    private PopupWindow window;

    private static final int BACKGROUND = 0xCC000000;

    /** Opens the popup over anchor when it is long pressed. */
    public void attach(Context context, View anchor, List<String> items, ItemListener listener) {
        this.context = context;
        this.anchor = anchor;
        this.items.clear();
        this.items.addAll(items);
        this.listener = listener;
        // textSize is reset to 14 sp on every attach, so a custom size must be set after attach.
        this.textSize = spToPx(14.0F);
        // Returning true consumes the long press, so the anchor's own long-click behaviour does
        // not also run.
        anchor.setOnLongClickListener(v -> {
            show();
            return true;
        });
    }

    public void bind(Context context, View anchor, List<String> items, ItemListener listener) {
        attach(context, anchor, items, listener);
    }

    public void init(Context context, View anchor, List<String> items, ItemListener listener) {
        attach(context, anchor, items, listener);
    }

    public float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this.context.getResources().getDisplayMetrics());
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at a density of 2.625 gives
        // 13.125, which becomes 13.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics()) + 0.5F);
    }

    /** A downward triangle of the given size in px, in the popup's colour. */
    public View createIndicator(int width, int height) {
        View view = new View(this.context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                // The path is rebuilt from the view's current size on every draw, so the triangle
                // fills whatever size layout gives it. Its base is the top edge and its point is
                // the bottom middle.
                this.paint.setColor(BACKGROUND);
                this.path.reset();
                this.path.moveTo(0, 0);
                this.path.lineTo(getWidth(), 0);
                this.path.lineTo(getWidth() / 2F, getHeight());
                this.path.close();
                canvas.drawPath(this.path, this.paint);
            }
        };
        // LinearLayout params are used because show adds the triangle to a LinearLayout column.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }

    public View createBackground(int width, int height) {
        return createIndicator(width, height);
    }

    public View createSize(int width, int height) {
        return createIndicator(width, height);
    }

    public boolean isShowing() {
        return this.window != null && this.window.isShowing();
    }

    public void dismiss() {
        if (this.window != null) {
            this.window.dismiss();
            // Clearing the field makes isShowing false, so the next show builds a fresh window.
            this.window = null;
        }
    }

    public void show() {
        // A second long press while the popup is open, or a helper with no entries, does nothing.
        if (isShowing() || this.items.isEmpty()) {
            return;
        }
        LinearLayout column = new LinearLayout(this.context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(BACKGROUND);
        shape.setCornerRadius(dpToPx(5.0F));
        row.setBackground(shape);
        for (int i = 0; i < this.items.size(); i++) {
            TextView entry = new TextView(this.context);
            entry.setText(this.items.get(i));
            entry.setTextColor(Color.WHITE);
            entry.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            // A copy of the loop index is captured, so each entry reports its own position.
            final int index = i;
            entry.setOnClickListener(v -> {
                // The popup closes before the listener runs. Every entry is reported through
                // onCopyAction with its index, whatever its text.
                dismiss();
                if (this.listener != null) {
                    this.listener.onCopyAction(index);
                }
            });
            row.addView(entry, new LinearLayout.LayoutParams(
                    this.itemWidth > 0 ? this.itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        column.addView(row);
        View triangle = this.indicator != null ? this.indicator : this.background != null ? this.background : this.popupSize;
        if (triangle == null) {
            triangle = createIndicator(dpToPx(16.0F), dpToPx(8.0F));
        }
        // A caller-supplied triangle may still sit in the previous popup's column. Android refuses
        // to add a view that already has a parent, so it is detached first.
        if (triangle.getParent() instanceof ViewGroup) {
            ((ViewGroup) triangle.getParent()).removeView(triangle);
        }
        column.addView(triangle);

        // The last argument makes the window focusable, so it takes key events such as back, which
        // closes it.
        this.window = new PopupWindow(column,
                this.popupWidth > 0 ? this.popupWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                this.popupHeight > 0 ? this.popupHeight : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent window background means only the rounded row and the triangle are visible.
        this.window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.window.setOutsideTouchable(true);
        // The column is measured before the window is shown, because its size is needed to compute
        // the position and layout has not run yet.
        column.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = this.popupWidth > 0 ? this.popupWidth : column.getMeasuredWidth();
        int height = this.popupHeight > 0 ? this.popupHeight : column.getMeasuredHeight();
        int[] location = new int[2];
        this.anchor.getLocationInWindow(location);
        // Centred over the anchor, just above it.
        int x = location[0] + (this.anchor.getWidth() - width) / 2;
        // For example, an anchor at (100, 500) that is 200 px wide, with a 120x60 popup, gives x =
        // 100 + (200 - 120) / 2 = 140 and y = 500 - 60 = 440.
        int y = location[1] - height;
        // Negative coordinates are clamped to 0. An anchor near the top-left edge therefore gets a
        // popup pinned at the edge, which overlaps the anchor instead of sitting above it.
        this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}

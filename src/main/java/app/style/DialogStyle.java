package app.style;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * How one text of a dialog (title, message or a button) is drawn: size in sp, colour, gravity
 * and corner/padding values. Callers set the size, the colour and the gravity under several
 * names; {@link #applyTo(TextView)} reads whichever was set.
 */
public class DialogStyle {
    /** Text size in sp, under each name callers use; 0 means not set. */
    public int textSize;
    public int fontSize;
    public int size;
    public int flags;
    public int type;
    public int mode;
    public int style;

    /** Text colour; null means not set. */
    public Integer textColor;
    public Integer fontColor;

    /** Text gravity; 0 means not set. */
    public int gravity;
    public int alignment;
    public int textGravity;

    public int padding;
    public int cornerRadius;
    public boolean isBold;

    public int sizeSp() {
        int[] sizes = {textSize, fontSize, size, flags, type, mode, style};
        for (int s : sizes) {
            if (s > 0) {
                return s;
            }
        }
        return 0;
    }

    public Integer color() {
        return textColor != null ? textColor : fontColor;
    }

    public int gravityValue() {
        if (gravity != 0) {
            return gravity;
        }
        return alignment != 0 ? alignment : textGravity;
    }

    /** Applies the values that were set to a text view and leaves the others as they are. */
    public void applyTo(TextView view) {
        if (view == null) {
            return;
        }
        int sp = sizeSp();
        if (sp > 0) {
            view.setTextSize(sp);
        }
        Integer c = color();
        if (c != null) {
            view.setTextColor(c);
        }
        int g = gravityValue();
        if (g != 0) {
            view.setGravity(g);
        }
        if (padding > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            int px = (int) (padding * density + 0.5F);
            view.setPadding(px, px, px, px);
        }
        if (isBold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}

package j5;

import app.style.DialogStyle;

/**
 * A dialog text style under the short field names its callers use: b is the text size in sp and d
 * the text colour (0 for none). Everything else is the shared DialogStyle.
 */
public class e_2 extends DialogStyle {
    /** Text size in sp; 0 means not set. */
    public int b;
    /** Text colour as an ARGB int; 0 means not set. */
    public int d;

    @Override
    public int sizeSp() {
        return b > 0 ? b : super.sizeSp();
    }

    @Override
    public Integer color() {
        return d != 0 ? Integer.valueOf(d) : super.color();
    }
}

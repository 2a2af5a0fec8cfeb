/*
 * Puts a tip box straight into the top activity's decor view rather than into a Dialog window, and
 * takes it out again in dismiss. show() builds the views once and keeps the box in dialogView.
 * refresh() then repaints the background, corner, elevation and text colour from the public
 * fields, so a setter that calls refresh changes a box already on screen, and before that it only
 * records the value. dialogView also serves as the shown flag: show turns into a refresh while it
 * is set, and the delayed removal acts only if the same box is still the shown one.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.style.DialogStyle;

/**
 * A short tip: an icon and a line of text in a rounded box near the bottom of the screen, which
 * goes away by itself. The factories show it on the next main-loop turn; the many set-up names
 * callers use (prepare, setup, build, refresh ...) apply the current style to it.
 */
public class ErrorDialog {
    /**
     * How long, in ms, a box stays on screen before show's delayed task removes it; MessageDialog2
     * reuses it to time its completion callback.
     */
    public static final long SHOW_MILLIS = 2000L;

    public final int iconRes;
    public final String text;

    /** Text style, under each name callers use. */
    public DialogStyle style;
    public DialogStyle messageStyle;
    public DialogStyle buttonStyle;
    public DialogStyle textStyle;
    public DialogStyle dialogStyle;

    public float elevation;
    public float dialogElevation;
    public float cornerRadius;
    public float radius;
    public float size;
    public float widthPercent;
    public int exitDirection;
    public long exitDuration = -1;
    public Integer backgroundColor;
    public boolean titleHidden;
    public View dialogView;

    private TextView textView;

    /**
     * Only records the icon and text; nothing is on screen until show runs.
     */
    public ErrorDialog(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }

    /**
     * Returns before the box exists because show is posted to the main looper, so colours, radius
     * or styles the caller sets right after this call are in place for the first refresh.
     */
    public static ErrorDialog create(int iconRes, String text) {
        ErrorDialog dialog = new ErrorDialog(iconRes, text);
        MessageDialog.Host.post(dialog::show);
        return dialog;
    }

    public static ErrorDialog newInstance(int iconRes, String text) {
        return create(iconRes, text);
    }

    public static ErrorDialog show(int iconRes, String text) {
        return create(iconRes, text);
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        refresh();
    }

    /** Text colour, under each name callers use: kept in the current text style. */
    public void setTextColor(int color) {
        // Picks the first non-null of the five style fields, in the same order refresh reads them,
        // so the colour lands in the style that refresh applies; with none set, a new style is
        // made and kept in style.
        DialogStyle s = style != null ? style : messageStyle != null ? messageStyle
                : buttonStyle != null ? buttonStyle : textStyle != null ? textStyle : dialogStyle;
        if (s == null) {
            s = style = new DialogStyle();
        }
        s.textColor = color;
        refresh();
    }

    public void setMessageColor(int color) {
        setTextColor(color);
    }

    public void hideTitle() {
        titleHidden = true;
        refresh();
    }

    public void show() {
        // A second show on a shown box only repaints it, so repeated calls neither stack boxes nor
        // restart the timer.
        if (dialogView != null) {
            refresh();
            return;
        }
        Activity activity = MessageDialog.Host.top();
        // With no live top activity nothing is shown and dialogView stays null, which
        // MessageDialog2 checks after calling show.
        if (activity == null) {
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        // Example: at density 2.0, dp(12) is 24 px, so the box gets 24 px at the sides and 12 px
        // above and below.
        int pad = MessageDialog.Host.dp(activity, 12);
        box.setPadding(pad, pad / 2, pad, pad / 2);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        int iconSize = MessageDialog.Host.dp(activity, 20);
        box.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(pad / 2, 0, 0, 0);
        box.addView(textView);
        // The decor view is a FrameLayout, hence these params: the box wraps its content and sits
        // centred at the bottom, 80 dp above the edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = MessageDialog.Host.dp(activity, 80);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(box, params);
        dialogView = box;
        refresh();
        // Comparing with box means that if the tip was dismissed and shown again within the 2 s,
        // the old timer finds a different dialogView and leaves the new box alone.
        box.postDelayed(() -> {
            if (dialogView == box) {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    public void showNow() {
        show();
    }

    public void display() {
        show();
    }

    public void refresh() {
        // Before show this returns at once; the setters have only stored their values, and show's
        // own refresh call applies them.
        if (dialogView == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        // A dark tip unless the caller gives a colour; the text is dark on a light box, light on a
        // dark one, unless the style gives a colour (callers give white text with no background).
        int color = backgroundColor != null ? backgroundColor : 0xE6424242;
        background.setColor(color);
        // The default dark grey gives a luminance well under 0.5, so the text is white; a white
        // backgroundColor has luminance 1 and gives black text.
        textView.setTextColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
        // cornerRadius wins over radius when positive; if neither is positive, 20 dp is used.
        float r = cornerRadius > 0 ? cornerRadius : radius;
        background.setCornerRadius(r > 0 ? r : MessageDialog.Host.dp(dialogView.getContext(), 20));
        dialogView.setBackground(background);
        // elevation wins over dialogElevation when positive; with both at zero the box has no
        // elevation.
        float e = elevation > 0 ? elevation : dialogElevation;
        dialogView.setElevation(e);
        DialogStyle s = style != null ? style : messageStyle != null ? messageStyle
                : buttonStyle != null ? buttonStyle : textStyle != null ? textStyle : dialogStyle;
        // Applied after the luminance-based colour, so a text colour in the style overrides it.
        if (s != null) {
            s.applyTo(textView);
        }
    }

    /**
     * Clearing dialogView even when the box has no parent lets the next show build a fresh box.
     */
    public void dismiss() {
        if (dialogView != null && dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        dialogView = null;
    }

    /**
     * Each of these only repaints a shown box and does nothing before show.
     */
    public void prepare() { refresh(); }
    public void setup() { refresh(); }
    public void init() { refresh(); }
    public void initViews() { refresh(); }
    public void build() { refresh(); }
    public void update() { refresh(); }
    public void apply() { refresh(); }
    public void applyStyle() { refresh(); }
    public void refreshUi() { refresh(); }
    public void refreshView() { refresh(); }
}

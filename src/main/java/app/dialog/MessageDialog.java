/*
 * A platform Dialog whose content is built in code: the white column from titledColumn plus a row
 * of three buttons. Public fields hold the texts, listeners and styles. show creates the window
 * once, and refresh copies the fields onto the views, so a field changed directly takes effect at
 * the next refresh. window is the shown flag that show, refresh and dismiss all test. Host
 * provides the main-looper handler, the dp conversion, the button look and the top-activity
 * lookup, and DialogWindow, ErrorDialog and MessageDialog2 use it too.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;

import app.databinding.CaseDentalInfoBinding;
import app.style.DialogStyle;
import app.ui.action.ActionClickListener;
import app.ui.action.ClickHandler;
import app.ui.action.InputClickHandler;

/**
 * A message dialog: title, message and up to three buttons (OK, cancel, other), shown over the
 * activity on top. The factories build it and show it on the next main-loop turn, so the styles
 * and listeners a caller sets right after take effect; show() shows it at once. A style set after
 * it is on screen is applied straight away.
 *
 * The OK listener is kept under each name callers use. A listener is called with this dialog and
 * the clicked view, and the dialog is dismissed after it; an input handler that answers true keeps
 * it open.
 */
public class MessageDialog {
    /**
     * In refresh, a null okText, cancelText or otherText hides that button, and a null or empty
     * title hides the title line; the message line keeps its place either way.
     */
    public String title;
    public String message;
    public String okText;
    public String cancelText;
    public String otherText;

    /** OK (confirm) listeners, under each name callers use. */
    public ActionClickListener onConfirm;
    public ActionClickListener actionListener;
    public ActionClickListener okListener;
    public ActionClickListener clickListener;
    public ActionClickListener onPositiveListener;
    public ActionClickListener confirmCallback;
    public ActionClickListener confirmListener;
    public ActionClickListener buttonListener;
    public ActionClickListener okButtonListener;
    public ActionClickListener listener;
    /**
     * T comes last in onOk's lookup order, so it is called only when every other
     * ActionClickListener field is null.
     */
    public ActionClickListener T;
    /** Told when the cancel button is pressed, before the dialog closes. */
    public ActionClickListener U;
    /**
     * Takes precedence over all the other OK listeners in onOk and receives only the clicked view.
     */
    public View.OnClickListener onActionClickListener;
    /**
     * Used only when no ActionClickListener field is set; okButtonClickListener wins over
     * confirmButtonClickListener.
     */
    public ClickHandler okButtonClickListener;
    public ClickHandler confirmButtonClickListener;

    /** Styles of the parts of the dialog. */
    public DialogStyle style;
    /**
     * confirmStyle and okTextStyle both go to the OK button, okTextStyle second, so it wins where
     * both set the same attribute; style itself is read in refresh only for its gravity.
     */
    public DialogStyle confirmStyle;
    public DialogStyle okTextStyle;
    public DialogStyle cancelStyle;
    public DialogStyle titleStyle;
    public DialogStyle messageStyle;

    /**
     * When set, refresh recolours the column's GradientDrawable; null keeps the white from
     * titledColumn.
     */
    public Integer backgroundColor;
    public final MessageDialog self = this;
    public final WeakReference<Activity> styleSource = new WeakReference<>(null);
    /**
     * MessageDialog's own methods never set this; DialogWindow fills it while shown and clears it
     * in its dismiss.
     */
    public CaseDentalInfoBinding dialogView;
    /**
     * Goes to RESUMED in show and DESTROYED in dismiss; a later show sets RESUMED again because
     * dismiss has nulled window.
     */
    public Lifecycle.State lifecycleState = Lifecycle.State.INITIALIZED;

    private Dialog window;
    private TextView titleView;
    private TextView messageView;
    private TextView okButton;
    private TextView cancelButton;
    private TextView otherButton;

    /**
     * Only stores the texts; nothing is built or shown here.
     */
    public MessageDialog(String title, String message, String okText, String cancelText, String otherText) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.otherText = otherText;
    }

    // ---- factories ----

    public static MessageDialog create(String title, String message, String okText) {
        // Each factory goes through build; the overloads without cancel or other text pass null,
        // which hides those buttons.
        return build(title, message, okText, null, null);
    }

    public static MessageDialog create(String title, String message, String okText, String cancelText) {
        return build(title, message, okText, cancelText, null);
    }

    public static MessageDialog create(String title, String message, String okText, String cancelText, String otherText) {
        return build(title, message, okText, cancelText, otherText);
    }

    public static MessageDialog newInstance(String title, String message, String okText) {
        return build(title, message, okText, null, null);
    }

    public static MessageDialog newInstance(String title, String message, String okText, String cancelText) {
        return build(title, message, okText, cancelText, null);
    }

    public static MessageDialog show(String title, String message, String okText) {
        return build(title, message, okText, null, null);
    }

    public static MessageDialog alert(String title, String message, String okText) {
        return build(title, message, okText, null, null);
    }

    public static MessageDialog showMessage(String title, String message, String okText) {
        return build(title, message, okText, null, null);
    }

    public static MessageDialog confirm(String title, String message, String okText, String cancelText) {
        return build(title, message, okText, cancelText, null);
    }

    public static MessageDialog createWithCancel(String title, String message, String okText, String cancelText) {
        return build(title, message, okText, cancelText, null);
    }

    public static MessageDialog showConfirm(String title, String message, String okText, String cancelText) {
        return build(title, message, okText, cancelText, null);
    }

    /**
     * Because show is posted, the returned dialog is not yet showing (isShowing is false) and is
     * shown only after the current main-loop work ends, even when called on the main thread.
     */
    private static MessageDialog build(String title, String message, String okText, String cancelText, String otherText) {
        MessageDialog dialog = new MessageDialog(title, message, okText, cancelText, otherText);
        Host.post(dialog::show);
        return dialog;
    }

    // ---- styles ----

    public void show(DialogStyle style) {
        // On a dialog that is already shown this stores the style, and show just repaints.
        this.style = style;
        show();
    }

    public void showWithConfirmStyle(DialogStyle style) {
        this.confirmStyle = style;
        show();
    }

    public void showWithCancelStyle(DialogStyle style) {
        this.cancelStyle = style;
        show();
    }

    /**
     * Before show this only stores the style, since refresh returns while window is null.
     */
    public void applyStyle(DialogStyle style) {
        this.style = style;
        refresh();
    }

    public void setStyle(DialogStyle style) {
        applyStyle(style);
    }

    public void setDialogStyle(DialogStyle style) {
        applyStyle(style);
    }

    public void setButtonStyle(DialogStyle style) {
        applyStyle(style);
    }

    public void configure(DialogStyle style) {
        applyStyle(style);
    }

    public void prepare(DialogStyle style) {
        applyStyle(style);
    }

    /**
     * Goes on top of confirmStyle on the OK button; see refresh's order.
     */
    public void setOkTextStyle(DialogStyle style) {
        this.okTextStyle = style;
        refresh();
    }

    public void setCancelTextStyle(DialogStyle style) {
        this.cancelStyle = style;
        refresh();
    }

    public void setCancelStyle(DialogStyle style) {
        setCancelTextStyle(style);
    }

    public void applyMessageStyle(DialogStyle style) {
        this.messageStyle = style;
        refresh();
    }

    public void setMessageStyle(DialogStyle style) {
        applyMessageStyle(style);
    }

    public void setTitleStyle(DialogStyle style) {
        this.titleStyle = style;
        refresh();
    }

    // ---- showing ----

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /**
     * Unlike DialogWindow's override, this runs on the calling thread; the factories reach it
     * through Host.post on the main looper.
     */
    public void show() {
        if (window != null) {
            refresh();
            return;
        }
        Activity activity = Host.top();
        // With no usable activity, window stays null, so a later show can try again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        window = new Dialog(activity);
        // The Dialog API needs window features requested before content is set, hence this order
        // ahead of setContentView.
        window.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(buildView(activity));
        Window w = window.getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(android.R.color.transparent);
            // The width is a fixed 290 dp (870 px at density 3.0) and the height wraps the
            // content.
            w.setLayout(Host.dp(activity, 290), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Back presses and outside taps do not close it; only the buttons or dismiss do.
        window.setCancelable(false);
        window.show();
        setLifecycleState(Lifecycle.State.RESUMED);
        // buildView leaves the views empty, so this refresh fills in the texts, visibility and
        // styles.
        refresh();
    }

    public void refresh() {
        // Before show, or after dismiss, the view fields would be unset or stale, so nothing is
        // touched.
        if (window == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        okButton.setText(okText);
        okButton.setVisibility(okText == null ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        otherButton.setText(otherText);
        otherButton.setVisibility(otherText == null ? View.GONE : View.VISIBLE);
        // Applied after the texts, so a style can override the default look but not the text
        // itself.
        if (titleStyle != null) titleStyle.applyTo(titleView);
        if (messageStyle != null) messageStyle.applyTo(messageView);
        if (confirmStyle != null) confirmStyle.applyTo(okButton);
        if (okTextStyle != null) okTextStyle.applyTo(okButton);
        if (cancelStyle != null) cancelStyle.applyTo(cancelButton);
        Window w = window.getWindow();
        // the style given to show(style) places the dialog: CENTER_VERTICAL is mid-height
        if (w != null && style != null && style.gravityValue() != 0) {
            // Applied only for a nonzero gravity, so without it the window keeps the platform's
            // default placement.
            w.setGravity(style.gravityValue() | Gravity.CENTER_HORIZONTAL);
        }
        if (backgroundColor != null) {
            // The title's parent is the column from titledColumn, whose background is a
            // GradientDrawable, which the cast needs.
            View root = (View) titleView.getParent();
            ((GradientDrawable) root.getBackground()).setColor(backgroundColor);
        }
    }

    public void refreshUI() {
        refresh();
    }

    public void dismiss() {
        // On a dialog never shown or already dismissed this does nothing and leaves lifecycleState
        // as it is.
        if (window != null) {
            window.dismiss();
            window = null;
            setLifecycleState(Lifecycle.State.DESTROYED);
        }
    }

    public void setLifecycleState(Lifecycle.State state) {
        this.lifecycleState = state;
    }

    public boolean isLightTheme() {
        return true;
    }

    public int getColor(int colorRes) {
        Activity activity = Host.top();
        // Falls back to white when no live activity is on top.
        return activity == null ? Color.WHITE : activity.getResources().getColor(colorRes);
    }

    public void setImeVisible(EditText input, boolean visible) {
        // Returns quietly when the input method service is missing; hiding uses the field's window
        // token, so it works only while the field is attached.
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * The white rounded column that every dialog of this package starts from: the centred title
     * line, then the message line with messageBottomPad below it.
     */
    static LinearLayout titledColumn(Activity activity, TextView title, TextView message, int messageBottomPad) {
        // DialogWindow passes half the 20 dp padding as messageBottomPad because its input field
        // follows; this class passes the full 20 dp before the buttons.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(Host.dp(activity, 15));
        root.setBackground(background);
        int pad = Host.dp(activity, 20);

        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        root.addView(title);

        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        message.setPadding(pad, pad / 2, pad, messageBottomPad);
        root.addView(message);
        return root;
    }

    private View buildView(Activity activity) {
        int pad = Host.dp(activity, 20);
        titleView = new TextView(activity);
        messageView = new TextView(activity);
        // buildView assigns the view fields that refresh writes to, so it has to run before the
        // first refresh, as show does.
        LinearLayout root = titledColumn(activity, titleView, messageView, pad);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = Host.button(activity);
        otherButton = Host.button(activity);
        okButton = Host.button(activity);
        // Left to right: cancel, other, OK. Each has weight 1 and zero width, so the visible
        // buttons split the row evenly and hidden ones take no space.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, Host.dp(activity, 48), 1));
        buttons.addView(otherButton, new LinearLayout.LayoutParams(0, Host.dp(activity, 48), 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, Host.dp(activity, 48), 1));
        root.addView(buttons);

        okButton.setOnClickListener(v -> onOk(v));
        cancelButton.setOnClickListener(v -> {
            // The cancel listener cannot keep the dialog open; dismiss follows in every case.
            if (U != null) {
                U.onClick(this, v);
            }
            dismiss();
        });
        // The other button has no listener field and only closes the dialog.
        otherButton.setOnClickListener(v -> dismiss());
        return root;
    }

    private void onOk(View v) {
        // Order: onActionClickListener, then the first non-null of the eleven ActionClickListener
        // fields, then a ClickHandler. For example, with both okListener and listener set, only
        // okListener is called.
        if (onActionClickListener != null) {
            onActionClickListener.onClick(v);
            dismiss();
            return;
        }
        ActionClickListener action = firstSet(onConfirm, actionListener, okListener, clickListener,
                onPositiveListener, confirmCallback, confirmListener, buttonListener, okButtonListener, listener, T);
        if (action != null) {
            action.onClick(this, v);
        } else {
            // A ClickHandler that is neither an InputClickHandler nor an ActionClickListener is
            // not called, and the dialog still closes.
            ClickHandler handler = okButtonClickListener != null ? okButtonClickListener : confirmButtonClickListener;
            if (handler instanceof InputClickHandler) {
                // This dialog has no input field, so the callback gets empty text; true keeps it open.
                if (((InputClickHandler) handler).onInput("")) {
                    return;
                }
            } else if (handler instanceof ActionClickListener) {
                ((ActionClickListener) handler).onClick(this, v);
            }
        }
        // Reached on every path except an InputClickHandler that answered true.
        dismiss();
    }

    /**
     * Returns null when every candidate is null, and onOk then falls back to the ClickHandler
     * fields.
     */
    private static ActionClickListener firstSet(ActionClickListener... candidates) {
        for (ActionClickListener l : candidates) {
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /**
     * The activity dialogs are shown over, main-loop posting and listener calls, shared by the
     * dialogs of this package.
     */
    public static final class Host {
        /**
         * Bound to the main looper when the class is loaded, so post works from any thread,
         * including request callbacks.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private Host() {
        }

        /**
         * Runnables run on the main thread in the order they are posted, after the work already
         * queued.
         */
        public static void post(Runnable r) {
            MAIN.post(r);
        }

        public static int dp(Context context, float dp) {
            // Adding 0.5 before truncating rounds positive results to the nearest pixel; for
            // example, 20 dp at density 2.625 is 52.5, plus 0.5 gives 53.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
        }

        static TextView button(Context context) {
            // Only the look is set: centred 16 sp blue text, with no background or click handling;
            // the caller wires the listener.
            TextView b = new TextView(context);
            b.setGravity(Gravity.CENTER);
            b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            b.setTextColor(Color.rgb(0, 122, 255));
            return b;
        }

        /**
         * The activity on top, as DialogX tracks it (it finds the resumed activity itself when it
         * was not set up by the application).
         */
        public static Activity top() {
            Activity tracked = com.kongzue.dialogx.interfaces.BaseDialog.getTopActivity();
            // A finishing activity counts as none, so the show methods return without building
            // anything.
            return tracked == null || tracked.isFinishing() ? null : tracked;
        }
    }
}

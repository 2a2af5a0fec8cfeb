package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.talrorex.pandaunion.R;

import app.databinding.CaseDentalInfoBinding;
import app.ui.action.InputClickHandler;

/**
 * An input dialog: title, message, one input field and cancel / OK buttons (the verification-code
 * dialog of email registration). type is the field's input type (2 is numbers only), applied by
 * prepare(). OK gives the typed text to positiveCallback and cancel to negativeCallback; a callback
 * that answers true keeps the dialog open, otherwise (or with no callback) it is closed. Texts left
 * null are the verify-email title, the enter-the-code tip, OK and Cancel. While it is shown,
 * dialogView holds its input field and root box, so a PendingLayoutTask can refresh or close it.
 * Called off the main thread (from a request callback), show, refresh and dismiss are posted to
 * it, in call order.
 */
public class DialogWindow extends MessageDialog {
    public int type = InputType.TYPE_CLASS_TEXT;
    public String hint;
    public InputClickHandler positiveCallback;
    public InputClickHandler negativeCallback;

    private Dialog window;
    private TextView titleView;
    private TextView messageView;
    private EditText input;
    private TextView okButton;
    private TextView cancelButton;

    public DialogWindow() {
        super(null, null, null, null, null);
    }

    /** Applies the input type and texts set since the dialog was built. */
    public void prepare() {
        refresh();
    }

    /** The text typed so far, or "" before the dialog is shown. */
    public String getInputText() {
        return input == null ? "" : input.getText().toString();
    }

    @Override
    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    @Override
    public void show() {
        if (offMainThread()) {
            Host.post(this::show);
            return;
        }
        if (window != null) {
            refresh();
            return;
        }
        Activity activity = Host.top();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (title == null) title = activity.getString(R.string.verify_email);
        if (message == null) message = activity.getString(R.string.verificaiton_tip1);
        if (okText == null) okText = activity.getString(R.string.ok);
        if (cancelText == null) cancelText = activity.getString(R.string.cancel);

        window = new Dialog(activity);
        window.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The root box is DialogX's MaxRelativeLayout, as PendingLayoutTask reads it.
        com.kongzue.dialogx.util.views.MaxRelativeLayout root = new com.kongzue.dialogx.util.views.MaxRelativeLayout(activity);
        root.addView(buildView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setContentView(root);
        Window w = window.getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(android.R.color.transparent);
            w.setLayout(Host.dp(activity, 290), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setCancelable(false);

        CaseDentalInfoBinding holder = new CaseDentalInfoBinding(this);
        holder.inputText = input;
        holder.boxRoot = root;
        dialogView = holder;

        window.show();
        setLifecycleState(Lifecycle.State.RESUMED);
        refresh();
    }

    @Override
    public void refresh() {
        if (offMainThread()) {
            Host.post(this::refresh);
            return;
        }
        if (window == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        input.setInputType(type);
        input.setHint(hint);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        if (titleStyle != null) titleStyle.applyTo(titleView);
        if (messageStyle != null) messageStyle.applyTo(messageView);
        if (style != null) style.applyTo(okButton);
        if (okTextStyle != null) okTextStyle.applyTo(okButton);
        if (cancelStyle != null) cancelStyle.applyTo(cancelButton);
    }

    @Override
    public void dismiss() {
        if (offMainThread()) {
            Host.post(this::dismiss);
            return;
        }
        if (window != null) {
            setImeVisible(input, false);
            window.dismiss();
            window = null;
            dialogView = null;
            setLifecycleState(Lifecycle.State.DESTROYED);
        }
    }

    private static boolean offMainThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    private View buildView(Activity activity) {
        int pad = Host.dp(activity, 20);
        titleView = new TextView(activity);
        messageView = new TextView(activity);
        LinearLayout root = titledColumn(activity, titleView, messageView, pad / 2);

        input = new EditText(activity);
        input.setSingleLine(true);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(pad, 0, pad, pad / 2);
        root.addView(input, inputParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = Host.button(activity);
        okButton = Host.button(activity);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, Host.dp(activity, 48), 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, Host.dp(activity, 48), 1));
        root.addView(buttons);

        okButton.setOnClickListener(v -> onButton(positiveCallback));
        cancelButton.setOnClickListener(v -> onButton(negativeCallback));
        return root;
    }

    private void onButton(InputClickHandler callback) {
        if (callback != null && callback.onInput(getInputText())) {
            return;
        }
        dismiss();
    }
}

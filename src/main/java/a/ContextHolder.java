package a;

import com.talrorex.pandaunion.common.TypeTextView;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;

import app.ui.delegate.DelegateHolder;

/**
 * Posted work for a view, chosen by kind. Kind 16 is one step of TypeTextView's typing animation:
 * it shows one more character and posts itself again after characterDelay until the whole text
 * is shown, then tells the view's listener, if it is a Runnable. Kind 24 closes the type menu of
 * BindOrgInfoActivity (held by a DelegateHolder) shortly after an entry was chosen.
 */
public final class ContextHolder implements Runnable {
    public final int kind;
    public final Object target;

    public ContextHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0x10: {
                TypeTextView view = (TypeTextView) target;
                CharSequence text = view.text;
                if (text == null) {
                    return;
                }
                if (view.index < text.length()) {
                    view.index++;
                    view.setText(text.subSequence(0, view.index));
                    view.handler.postDelayed(this, view.characterDelay);
                } else {
                    Object listener = view.listener;
                    if (listener instanceof Runnable) {
                        ((Runnable) listener).run();
                    }
                }
                return;
            }
            case 24: {
                BindOrgInfoActivity activity = (BindOrgInfoActivity) ((DelegateHolder) target).target;
                if (activity.pendingRequest != null) {
                    activity.pendingRequest.dismiss();
                }
                return;
            }
            default:
                return;
        }
    }
}

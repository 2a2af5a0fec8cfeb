package androidx.appcompat.widget;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.service.AIAssistantActivity;

/**
 * Focus handler shared by several screens; kind picks the owner.
 * <ul>
 * <li>1 (case reply input) and 3 (AI assistant input): gaining focus brings up the keyboard, so
 * the list scrolls to its latest item to stay in view.</li>
 * <li>2: the text field inside an EmptySubmitSearchView hands its focus changes to the listener
 * set on the search view, reported as the search view's own.</li>
 * <li>4, 5, 6: the partner search fields of the statistics pages close the keyboard when they lose
 * focus.</li>
 * </ul>
 */
public final class ScreenFocusHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public ScreenFocusHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 1:
                if (hasFocus) {
                    ((CaseReplyActivity) owner).scrollToLatest();
                }
                return;
            case 3:
                if (hasFocus) {
                    ((AIAssistantActivity) owner).scrollToBottom();
                }
                return;
            case 2: {
                EmptySubmitSearchView searchView = (EmptySubmitSearchView) owner;
                if (searchView.focusChangeListener != null) {
                    searchView.focusChangeListener.onFocusChange(searchView, hasFocus);
                }
                return;
            }
            default:
                if (!hasFocus) {
                    ScreenTouchHandler.hideKeyboard(view);
                }
        }
    }
}

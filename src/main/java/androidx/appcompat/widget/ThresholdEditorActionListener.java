package androidx.appcompat.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.CaseDataByUploadFragment;

/**
 * Editor action handler of the threshold fields of the statistics pages; kind picks the owner:
 * 1 CaseDataByMonthFragment, 2 CaseDataByUploadFragment. Done (or Enter) closes the keyboard and
 * takes the focus off the field, whose focus listener then applies the typed threshold.
 */
public final class ThresholdEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object owner;

    public ThresholdEditorActionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_DONE && !enter) {
            return false;
        }
        switch (kind) {
            case 1: {
                CaseDataByMonthFragment fragment = (CaseDataByMonthFragment) owner;
                fragment.hideKeyboardFor(fragment.thresholdEt);
                fragment.thresholdEt.clearFocus();
                return true;
            }
            default: {
                CaseDataByUploadFragment fragment = (CaseDataByUploadFragment) owner;
                fragment.hideKeyboardFor(fragment.thresholdEditText);
                fragment.thresholdEditText.clearFocus();
                return true;
            }
        }
    }
}

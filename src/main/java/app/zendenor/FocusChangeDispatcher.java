/*
 * One focus listener class that serves several screens, and type decides what target is and what a
 * focus change does. Types 0 and 1 apply a fragment's threshold when a field loses focus. Type 2
 * hides the keyboard once none of an EditText array has focus. Type 3 animates a clear icon, and
 * any other type updates a dropdown icon. The target must match the type, or the cast throws
 * ClassCastException.
 */
package app.zendenor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import resources.ResourceColors;
import compat.ResourceHolder;
import app.textinput.ClearIconDelegate;
import app.textinput.DropdownIconDelegate;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {

    /**
     * 0 expects a month fragment, 1 an upload fragment, 2 an EditText array, 3 a
     * ClearIconDelegate, and any other value a DropdownIconDelegate.
     */
    public final int type;
    public final Object target;

    public FocusChangeDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        switch (this.type) {
            case 0:
                final CaseDataByMonthFragment monthFragment = (CaseDataByMonthFragment) target;
                if (!focused) {
                    // The threshold is applied only when focus leaves the field, not while the
                    // user is typing.
                    monthFragment.applyThreshold();
                }
                return;
            case 1:
                final CaseDataByUploadFragment uploadFragment = (CaseDataByUploadFragment) target;
                if (!focused) {
                    uploadFragment.applyThreshold();
                }
                return;
            case 2:
                EditText[] editTexts = (EditText[]) this.target;

                // Keep the keyboard open while any of the fields still has focus
                for (EditText editText : editTexts) {
                    if (editText.hasFocus()) return;
                }

                // The keyboard is hidden through the window token of the view that lost focus.
                Context context = view.getContext();
                Object lock = ResourceHolder.lock;
                InputMethodManager inputMethodManager = ResourceColors.getSystemService(context, InputMethodManager.class);
                // The input method service can be missing, in which case nothing is hidden.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return;
            case 3:
                final ClearIconDelegate clearDelegate = (ClearIconDelegate) this.target;
                // The icon is animated in or out according to whether it should be shown now.
                clearDelegate.animateIcon(clearDelegate.shouldShowIcon());
                return;
            default:
                final DropdownIconDelegate pieView = (DropdownIconDelegate) this.target;
                // The focus flag is stored before the refresh so that the icon state reads the new
                // value.
                pieView.editTextFocused = focused;
                pieView.refreshIconState();
                if (!focused) {
                    // On focus loss the icon is unchecked and the popup is marked as not dirty.
                    pieView.setIconChecked(false);
                    pieView.popupDirty = false;
                }
        }
    }
}

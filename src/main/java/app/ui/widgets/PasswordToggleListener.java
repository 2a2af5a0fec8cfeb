/*
 * Click listener with two roles chosen by kind: kind 0 dismisses an action menu, and any other
 * kind switches a password field between masked and plain text.
 */
package app.ui.widgets;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.password.PasswordInput;

public final class PasswordToggleListener implements View.OnClickListener {
    
    public PasswordToggleListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public final Object owner;
    public final int kind;
    
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ActionMenu p = (ActionMenu) owner;
                p.dismiss();
                break;
            }
            default: {
                PasswordInput input = (PasswordInput) owner;
                if (input.editText != null) {
                    // The selection end is saved before the swap and restored afterwards only when
                    // it is non-negative, so the cursor stays where it was.
                    int selection = input.editText.getSelectionEnd();
                    boolean isMasked = input.editText != null && input.editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                    // A masked field becomes plain when its transformation is removed; any other
                    // state becomes masked.
                    input.editText.setTransformationMethod(isMasked ? null : PasswordTransformationMethod.getInstance());
            
                    if (selection >= 0) {
                        input.editText.setSelection(selection);
                    }
            
                    input.updateToggleState();
                }
                break;
            }
        }
    }
}

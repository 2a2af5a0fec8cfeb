package com.google.android.material.datepicker;

import android.widget.Button;

import androidx.core.util.Pair;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.internal.CheckableImageButton;

/**
 * The app's handle on a date picker built by DatePickerBuilder: Z shows it, a0 adds the listener told the
 * picked selection when the user confirms. The header toggle members (S0 confirm button, Q0 input
 * mode toggle, J0 input mode, b0(), f0()) are what the toggle handler in ClickDispatcher2 reads;
 * the library picker shown here runs its own toggle, so they only mirror the mode.
 */
public final class DatePickerHandle {
    public final MaterialDatePicker<?> picker;
    public Button S0;
    public CheckableImageButton Q0;
    /** 0 for calendar input, 1 for text input. */
    public int J0;

    public DatePickerHandle(MaterialDatePicker<?> picker) {
        this.picker = picker;
    }

    /** Shows the picker through the fragment manager under the tag. */
    public void Z(FragmentManager manager, String tag) {
        picker.show(manager, tag);
    }

    /** Adds a listener told the selection when the user confirms it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a0(MaterialPickerOnPositiveButtonClickListener listener) {
        ((MaterialDatePicker) picker).addOnPositiveButtonClickListener(listener);
    }

    /** The current selection state. */
    public Selection b0() {
        return new Selection(picker.getSelection());
    }

    /** Input mode changed: the library picker redraws itself. */
    public void f0() {
    }

    /** Whether the picker holds a complete selection. */
    public static final class Selection {
        public final Object value;

        Selection(Object value) {
            this.value = value;
        }

        public boolean C() {
            if (value instanceof Pair) {
                Pair pair = (Pair) value;
                return pair.first != null && pair.second != null;
            }
            return value != null;
        }
    }
}

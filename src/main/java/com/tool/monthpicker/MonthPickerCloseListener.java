package com.tool.monthpicker;

/**
 * Told when the month picker closes; a picker close listener (onClose calls onClose2()).
 */
public interface MonthPickerCloseListener extends OnCloseListener {
    void onClose2();

    @Override
    default void onClose() {
        onClose2();
    }
}

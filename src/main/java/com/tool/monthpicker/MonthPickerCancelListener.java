package com.tool.monthpicker;

/**
 * Told when the month picker is dismissed; a picker cancel listener (onCancel calls a()).
 */
public interface MonthPickerCancelListener extends OnCancelListener {
    void a();

    @Override
    default void onCancel() {
        a();
    }
}

package com.tool.monthpicker;

/**
 * Told when the month picker is dismissed; a picker cancel listener (onCancel calls a()).
 */
public interface d_2 extends OnCancelListener {
    void a();

    @Override
    default void onCancel() {
        a();
    }
}

package com.tool.monthpicker;

/**
 * Told when the month picker closes.
 */
public interface e_2 {
    void onClose2();
}

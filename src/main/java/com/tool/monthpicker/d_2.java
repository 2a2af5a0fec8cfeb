package com.tool.monthpicker;

/**
 * Told when the month picker is dismissed.
 */
public interface d_2 {
    void a();
}

/*
 * Receives a chosen date, month first (0-based) then year.
 */
package com.tool.monthpicker;

public interface OnDateSetListener
{

    void onDateSet(int selectedMonth, int selectedYear);
}

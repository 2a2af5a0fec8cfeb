/*
 * Callback with no arguments, invoked for a cancel action.
 */
package com.tool.monthpicker;

public interface OnCancelListener
{


    void onCancel();
}

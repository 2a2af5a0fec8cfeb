/*
 * Pairs a value string with a display label.
 */
package app.clinic.model;

import app.support.AppUtils;

public final class TextValue {
    public String value;
    public String label;

    public TextValue(String s) {
        this.value = "";
        this.label = "";
        this.value = s;
    }

    public TextValue(String s, String s1) {
        this.value = "";
        this.label = "";
        this.value = s;
        this.label = s1;
    }

    public String getValue() {
        // Returns "" for anything AppUtils.isBlank reports as blank, else the stored value; label
        // has no such guard.
        String s = this.value;
        return AppUtils.isBlank(s) ? "" : s;
    }
}

/*
 * Holds a message text waiting to be handled, with an id taken from the creation time; pending
 * starts false in both constructors.
 */
package app.clinic.model;

import app.support.AppUtils;

public final class PendingMessage {
    public String id;
    public String text;
    public String remark;
    public boolean pending;

    public PendingMessage() {
        this.id = "";
        this.text = "";
        this.remark = "";
        this.pending = false;
    }

    public PendingMessage(String s) {
        this.id = "";
        this.text = "";
        this.remark = "";
        this.pending = false;
        if(AppUtils.isBlank(s)) {
            return;
        }
        // id is the current time in milliseconds as a decimal string, so two messages made in the
        // same millisecond share an id. A blank text leaves both id and text as "".
        this.id = String.valueOf(System.currentTimeMillis());
        this.text = s;
    }
}

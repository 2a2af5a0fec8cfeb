package helpers;

import java.util.Comparator;

import app.clinic.model.CaseReply;
import app.support.AppUtils;

/**
 * Orders a screen's list, chosen by kind. 2: the replies of CaseReplyActivity, oldest first by
 * createDate, so the newest reply is at the bottom of the thread; replies whose date can't be read
 * count as oldest.
 */
public final class ListComparator implements Comparator<Object> {
    public final int kind;
    public final Object owner;

    public ListComparator(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        long firstTime = AppUtils.parseDateToMillis(((CaseReply) first).createDate);
        long secondTime = AppUtils.parseDateToMillis(((CaseReply) second).createDate);
        return Long.compare(firstTime, secondTime);
    }
}

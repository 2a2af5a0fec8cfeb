package helpers;

import java.util.Comparator;

import app.clinic.model.CaseReply;
import app.clinic.model.LicenseInfo;
import app.clinic.model.UserProfile;
import app.clinic.model.MessageItem;
import app.clinic.model.PendingMessage;
import app.device.ui.FilterMenuView;
import app.support.AppUtils;

import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

/**
 * Orders a screen's list, chosen by kind. 2: the replies of CaseReplyActivity, oldest first by
 * createDate, so the newest reply is at the bottom of the thread; replies whose date can't be read
 * count as oldest. 3: the messages of NotificationFragment, oldest first by createDate. 4: the
 * chat messages of AIAssistantActivity, oldest first by id (the time each was sent). 5: the devices of DeviceManagementActivity: those whose number or name holds
 * the search keyword come first, then the picked sort option orders them (first option: expiry
 * date, soonest first, unlimited dates last; second option: device number); with no option the
 * loaded order stays. 6: the partners of CaseStatisticActivity, most cases (sortOrder) first.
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
        if (kind == 6) {
            // Partners with more cases first.
            return Integer.compare(((UserProfile) second).sortOrder, ((UserProfile) first).sortOrder);
        }
        if (kind == 5) {
            return compareDevices((DeviceManagementActivity) owner, (LicenseInfo) first,
                    (LicenseInfo) second);
        }
        if (kind == 3) {
            return Long.compare(AppUtils.parseDateToMillis(((MessageItem) first).createDate),
                    AppUtils.parseDateToMillis(((MessageItem) second).createDate));
        }
        if (kind == 4) {
            return compareMessageIds(((PendingMessage) first).id, ((PendingMessage) second).id);
        }
        long firstTime = AppUtils.parseDateToMillis(((CaseReply) first).createDate);
        long secondTime = AppUtils.parseDateToMillis(((CaseReply) second).createDate);
        return Long.compare(firstTime, secondTime);
    }

    /** Message ids are the times they were sent, in milliseconds; ids that are not numbers sort as text. */
    private static int compareMessageIds(String first, String second) {
        try {
            return Long.compare(Long.parseLong(first), Long.parseLong(second));
        } catch (NumberFormatException e) {
            return String.valueOf(first).compareTo(String.valueOf(second));
        }
    }

    private static int compareDevices(DeviceManagementActivity activity, LicenseInfo first,
                                      LicenseInfo second) {
        String keyword = activity.keyword;
        if (!AppUtils.isBlank(keyword)) {
            boolean firstMatches = matches(first, keyword);
            boolean secondMatches = matches(second, keyword);
            if (firstMatches != secondMatches) {
                return firstMatches ? -1 : 1;
            }
        }
        FilterMenuView sortOptions = activity.sortOptions;
        if (sortOptions != null && sortOptions.firstOptionSelected) {
            return Long.compare(expiryMillis(first), expiryMillis(second));
        }
        if (sortOptions != null && sortOptions.secondOptionSelected) {
            return first.number.compareToIgnoreCase(second.number);
        }
        return 0;
    }

    private static boolean matches(LicenseInfo device, String keyword) {
        String needle = keyword.trim().toLowerCase();
        return device.number.toLowerCase().contains(needle)
                || device.name.toLowerCase().contains(needle);
    }

    private static long expiryMillis(LicenseInfo device) {
        if (AppUtils.isBlank(device.expireTime) || AppUtils.isUnlimitedDate(device.expireTime)) {
            return Long.MAX_VALUE;
        }
        return AppUtils.parseDateToMillis(device.expireTime);
    }
}

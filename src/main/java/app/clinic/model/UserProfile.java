package app.clinic.model;

import org.json.JSONObject;

/**
 * One partner in the statistics screens: its id and name from the partner data, and the case
 * counts the statistics answer fills in per type.
 */
public final class UserProfile {
    public String userId;
    public String name;
    /** The partner's avatar image URL; "" for none. */
    public String avatar;
    /** Cases of type 0 (all cases); 0 or less shows no count. */
    public int sortOrder;
    /** Cases of type 1. */
    public int unreadCount;
    /** Cases of type 2. */
    public int replyCount;
    /** Cases of type 3. */
    public int status;

    /** Reads custId (or id), custName (or name) and avatar; the counts start at 0. */
    public UserProfile(JSONObject record) {
        this.userId = ContactInfo.firstText(record, "custId", "id");
        this.name = ContactInfo.firstText(record, "custName", "name");
        this.avatar = ContactInfo.firstText(record, "avatar");
        this.sortOrder = 0;
        this.unreadCount = 0;
        this.replyCount = 0;
        this.status = 0;
    }
}

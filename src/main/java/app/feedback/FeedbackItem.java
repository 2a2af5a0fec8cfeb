/*
 * Builds one feedback record from a server JSON object. The record's content field is itself a
 * JSON string, and parse unpacks it into description, contact, image list and type, while title,
 * record id, status and times come from the outer object. The type's name comes from
 * FeedbackDetailActivity.presetItems when the stored index falls inside that list. A non-empty
 * name on a type that did not come from the title then replaces the title.
 */
package app.feedback;

import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import z4.eb_2;

public final class FeedbackItem {
    public JSONObject rawJson;
    /**
     * All string fields start empty rather than null, so the list adapter can call length() on
     * them even for an item that was never parsed.
     */
    public String recordId = "";
    public String title = "";
    public String content = "";
    public String description = "";
    public final ArrayList images = new ArrayList();
    /**
     * Stays null unless content parses and carries either a typeIndex with a typeName, or the
     * outer object has a title.
     */
    public FeedbackType type;
    public FeedbackStatus status;
    public String createTime;
    public String editTime;
    public String contact;

    public FeedbackItem() {
        // The default status is built from 0, the same value parse falls back to when status is
        // absent.
        this.status = eb_2.i(0);
        this.createTime = "";
        this.editTime = "";
        this.contact = "";
    }

    public final void parse(JSONObject json) {
        this.rawJson = json;
        String optString = json.optString("content", "");
        this.content = optString;
        if (optString.length() > 0) {
            // Malformed content only prints a stack trace. Fields set before the error keep their
            // values, and the outer fields below are still read.
            try {
                JSONObject jSONObject = new JSONObject(this.content);
                String optString2 = jSONObject.optString("desc", "");
                this.description = optString2;
                String optString3 = jSONObject.optString("contact", "");
                this.contact = optString3;
                JSONArray optJSONArray = jSONObject.optJSONArray("images");
                // The image list is cleared only when an images array is present, so a record
                // without one keeps any paths from an earlier parse.
                if (optJSONArray != null) {
                    ArrayList arrayList = this.images;
                    arrayList.clear();
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        String optString4 = optJSONArray.optString(i);
                        arrayList.add(optString4);
                    }
                }
                int optInt = jSONObject.optInt("typeIndex", -1);
                String optString5 = jSONObject.optString("typeName", "");
                boolean z = true;
                // Without both a typeIndex and a non-empty typeName, the outer title becomes a
                // type with index -1, which marks it as taken from the title.
                if (optInt == -1 || optString5.length() <= 0) {
                    String optString6 = json.optString("title", "");
                    if (optString6.length() <= 0) {
                        z = false;
                    }
                    if (z) {
                        FeedbackType titleType = new FeedbackType();
                        this.type = titleType;
                        titleType.index = -1;
                        titleType.name = optString6;
                    }
                } else {
                    FeedbackType selectedType = new FeedbackType();
                    this.type = selectedType;
                    selectedType.index = optInt;
                    List presetItems = FeedbackDetailActivity.presetItems;
                    List emptyList = java.util.Collections.EMPTY_LIST;
                    List arrayList2 = presetItems == null ? emptyList : presetItems;
                    // An index inside presetItems takes its name from the preset entry with the
                    // matching index and ignores the stored typeName. An index at or past the end
                    // keeps the stored typeName, and a null presetItems counts as empty. Example:
                    // index 7 with 5 presets uses the typeName from the content.
                    if (optInt < arrayList2.size()) {
                        List arrayList4 = FeedbackDetailActivity.presetItems;
                        for (Iterator iterator = (arrayList4 != null ? arrayList4 : emptyList).iterator(); iterator.hasNext();) {
                            FeedbackType feedbackType = (FeedbackType) iterator.next();
                            if (feedbackType.index == optInt) {
                                FeedbackType feedbackType2 = this.type;
                                if (feedbackType2 != null) {
                                    String str = feedbackType.name;
                                    feedbackType2.name = str;
                                }
                            }
                        }
                    } else {
                        FeedbackType feedbackType3 = this.type;
                        if (feedbackType3 != null) {
                            feedbackType3.name = optString5;
                        }
                    }
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
        String optString7 = json.optString("title", "");
        this.title = optString7;
        FeedbackType feedbackType4 = this.type;
        if (feedbackType4 != null) {
            // A type taken from the title (index -1) does not override the title, and a null or
            // empty preset name leaves the outer title in place.
            boolean z2 = feedbackType4.index == -1;
            if (!z2) {
                String str2 = feedbackType4.name;
                if (str2 == null) {
                    str2 = "";
                }
                if (str2.length() > 0) {
                    this.title = str2;
                }
            }
        }
        String optString8 = json.optString("recordId", "");
        this.recordId = optString8;
        this.status = eb_2.i(json.optInt("status", 0));
        String optString9 = json.optString("createTime", "");
        this.createTime = optString9;
        String optString10 = json.optString("editTime", "");
        this.editTime = optString10;
    }
}

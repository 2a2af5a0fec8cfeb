package app.callback;

import android.os.LocaleList;

public final class LocaleLists {
    private LocaleLists() {
    }

    /** The list for comma-separated BCP 47 tags; "" gives the empty list. */
    public static LocaleList forTags(String tags) {
        return LocaleList.forLanguageTags(tags == null ? "" : tags);
    }
}

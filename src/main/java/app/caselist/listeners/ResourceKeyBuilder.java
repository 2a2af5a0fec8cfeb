/*
 * Holds a name and a prefix and builds a key from them; the two lists are kept for callers.
 */
package app.caselist.listeners;

import java.util.ArrayList;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceKeyBuilder {
    public String name = "";
    public String prefix = "";
    public final ArrayList tempFiles = new ArrayList();
    public final ArrayList uploads = new ArrayList();

    /**
     * Returns prefix + "_" + the name in lower case using Locale.ROOT, so "case" and "Photo" give
     * "case_photo"; an empty prefix gives "" whatever the name is. ROOT keeps the result the same
     * under every device locale.
     */
    public final String buildKey() {
        if (this.prefix.length() > 0) {
            String prefix = this.prefix;
            String lowerName = this.name.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            return prefix + "_" + lowerName;
        }
        return "";
    }
}

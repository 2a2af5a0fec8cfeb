/*
 * Value holder that pairs a feedback type index with its name; the no-argument form gives index -1
 * and an empty name.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackType {
    public int index;
    public String name;

    public FeedbackType() {
        this(-1, "");
    }

    public FeedbackType(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        this.index = i;
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackType)) {
            return false;
        }
        FeedbackType feedbackType = (FeedbackType) obj;
        // Two types are equal only when both the index and the name match.
        return this.index == feedbackType.index && Intrinsics.areEqual(this.name, feedbackType.name);
    }

    @Override
    public final int hashCode() {
        // The hash is the name's hash plus 31 times the index; for example, index 2 and name "A"
        // give 65 + 62 = 127.
        return this.name.hashCode() + (Integer.hashCode(this.index) * 31);
    }

    @Override
    public final String toString() {
        return "FeedbackType(index=" + this.index + ", name=" + this.name + ")";
    }
}

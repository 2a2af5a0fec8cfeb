/*
 * A slot in the feedback form's image picker, keyed by a random UUID and holding an optional
 * Bitmap and file path. equals, hashCode and toString cover all four fields. Two slots match only
 * when id, image, path and loading flag are all equal.
 */
package app.feedback;

import android.graphics.Bitmap;

import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class ImageSlot {
    public final String id;
    public Bitmap image;
    public final boolean isLoading = false;
    /**
     * The submit handler passes on only the slots whose imagePath is non-null.
     */
    public String imagePath = null;

    public ImageSlot() {
        // Each slot gets its own fresh UUID, so two new empty slots are not equal.
        String uuid = UUID.randomUUID().toString();
        this.id = uuid;
        this.image = null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageSlot)) {
            return false;
        }
        ImageSlot imageSlot = (ImageSlot) obj;
        if (Intrinsics.areEqual(this.id, imageSlot.id) && Intrinsics.areEqual(this.image, imageSlot.image) && Intrinsics.areEqual(this.imagePath, imageSlot.imagePath) && this.isLoading == imageSlot.isLoading) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Fields are combined with the usual multiplier of 31. A null image or path counts as 0,
        // and isLoading adds 1 when true.
        int hashCode = this.id.hashCode() * 31;
        Bitmap bitmap = this.image;
        int i = 0;
        int hashCode2 = (hashCode + (bitmap == null ? 0 : bitmap.hashCode())) * 31;
        String str = this.imagePath;
        if (str != null) {
            i = str.hashCode();
        }
        int i10 = (hashCode2 + i) * 31;
        return i10 + (this.isLoading ? 1 : 0);
    }

    public final String toString() {
        return "ImageSlot(id=" + this.id + ", image=" + this.image + ", imagePath=" + this.imagePath + ", isLoading=" + this.isLoading + ")";
    }
}

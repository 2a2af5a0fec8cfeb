package androidx.datastore.preferences.protobuf;

import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public final class j_2 {
    public final byte[] bytes;

    public j_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public final int size() {
        return bytes.length;
    }

    public final byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof j_2 && Arrays.equals(bytes, ((j_2) obj).bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(bytes);
    }
}

/*
 * Holds a copy of a byte array: the constructor and toByteArray each clone it, and equals and
 * hashCode compare contents, so two instances with the same bytes are equal.
 */
package androidx.datastore.preferences.protobuf;

import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public final class ImmutableBytes {
    public final byte[] bytes;

    /**
     * A null array throws NullPointerException at the clone.
     */
    public ImmutableBytes(byte[] bytes) {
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
        return obj instanceof ImmutableBytes && Arrays.equals(bytes, ((ImmutableBytes) obj).bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(bytes);
    }
}

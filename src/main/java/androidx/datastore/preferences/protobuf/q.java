package androidx.datastore.preferences.protobuf;

import java.io.IOException;

/**
 * Encodes protocol-buffer fields onto an output. Each method writes the tag for fieldNumber and
 * then the value in its wire form; c is the field writer that nested messages are written through.
 */
public abstract class q {
    public Object c;

    /** int32 (varint, negative values sign-extended to 64 bits) */
    public abstract void O(int fieldNumber, int value) throws IOException;

    /** uint64 / int64 as a varint */
    public abstract void X(int fieldNumber, long value) throws IOException;

    /** uint32 as a varint */
    public abstract void V(int fieldNumber, int value) throws IOException;

    /** fixed 32-bit little-endian */
    public abstract void K(int fieldNumber, int value) throws IOException;

    /** fixed 64-bit little-endian */
    public abstract void M(int fieldNumber, long value) throws IOException;

    /** bool as a one-byte varint */
    public abstract void G(int fieldNumber, boolean value) throws IOException;

    /** length-delimited bytes */
    public abstract void I(int fieldNumber, ImmutableBytes value) throws IOException;

    /** length-delimited nested message, encoded with its schema */
    public abstract void Q(int fieldNumber, ProtoMessage value, MessageFieldWriter schema) throws IOException;

    /** a bare tag of the given wire type (3 start group, 4 end group) */
    public abstract void U(int fieldNumber, int wireType) throws IOException;
}

package androidx.datastore.preferences.protobuf;

/**
 * Base of generated protocol-buffer messages.
 */
public abstract class ProtoMessage {
    /** The encoded size of the message in bytes. */
    public abstract int getSerializedSize();
}

package androidx.datastore.preferences.protobuf;

import java.io.IOException;

/**
 * Knows how to write the fields of one message type.
 */
public interface MessageFieldWriter {
    /** Writes every set field of message through writer. */
    void h(Object message, Object writer) throws IOException;
}

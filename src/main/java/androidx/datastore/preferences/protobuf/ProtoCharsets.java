package androidx.datastore.preferences.protobuf;

import java.nio.charset.Charset;

/**
 * Constants shared by the protocol-buffer code.
 */
public final class ProtoCharsets {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private ProtoCharsets() {
    }
}

package androidx.datastore.preferences.protobuf;

import java.nio.charset.Charset;

/**
 * Constants shared by the protocol-buffer code.
 */
public final class g0_2 {
    public static final Charset a = Charset.forName("UTF-8");

    private g0_2() {
    }
}

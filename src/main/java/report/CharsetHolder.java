package report;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character set report texts are read and written in (UTF-8). */
public final class CharsetHolder {
    public static final Charset charset = StandardCharsets.UTF_8;

    private CharsetHolder() {
    }
}

package l4;

/**
 * A named log of the Google Play services client; a is the tag.
 */
public final class ClientLog {
    public final String a;

    public ClientLog(String a) {
        this.a = a;
    }
}

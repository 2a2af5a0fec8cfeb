package l4;

/**
 * A named log of the Google Play services client; a is the tag.
 */
public final class b_2 {
    public final String a;

    public b_2(String a) {
        this.a = a;
    }
}

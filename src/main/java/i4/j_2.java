package i4;

/**
 * A listener registered with a Google Play service call; a is the listener, null once released.
 */
public final class j_2 {
    public volatile Object a;

    public j_2(Object a) {
        this.a = a;
    }
}

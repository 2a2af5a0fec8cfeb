package y4;

/** Argument checks: j throws NullPointerException for a null reference and returns it otherwise. */
public final class k5_2 {

    private k5_2() {
    }

    public static <T> T j(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}

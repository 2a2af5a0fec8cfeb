package androidx.recyclerview.widget;

/**
 * A view's own padding, kept so insets can be added to it: b start, c top, d end, e bottom.
 */
public final class InitialPadding {
    public int b;
    public int c;
    public int d;
    public int e;

    public InitialPadding(int start, int top, int end, int bottom) {
        this.b = start;
        this.c = top;
        this.d = end;
        this.e = bottom;
    }
}

package androidx.recyclerview.widget;

/**
 * A view's own padding, kept so insets can be added to it: b start, c top, d end, e bottom.
 */
public final class k0_2 {
    public int b;
    public int c;
    public int d;
    public int e;

    public k0_2(int start, int top, int end, int bottom) {
        this.b = start;
        this.c = top;
        this.d = end;
        this.e = bottom;
    }
}

package chartutils;

/**
 * A point of doubles taken from a pool: obtain one, read it, then recycle it to pool.
 */
public final class MPPointD {
    public static final ObjectPool<MPPointD> pool = new ObjectPool<>(64, MPPointD::new);

    public double x;
    public double y;

    public static MPPointD obtain(double x, double y) {
        MPPointD point = pool.get();
        point.x = x;
        point.y = y;
        return point;
    }
}

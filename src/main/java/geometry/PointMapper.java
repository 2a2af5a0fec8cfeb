package geometry;

import android.graphics.Point;
import android.view.View;

/**
 * Keeps a point on a view: a point outside it is moved to the nearest point inside its bounds.
 */
public final class PointMapper {
    private PointMapper() {
    }

    public static Point map(View view, Point point) {
        int x = Math.max(0, Math.min(point.x, Math.max(0, view.getWidth() - 1)));
        int y = Math.max(0, Math.min(point.y, Math.max(0, view.getHeight() - 1)));
        return new Point(x, y);
    }
}

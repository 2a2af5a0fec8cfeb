package app.graphics;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Crops of a diagnosis picture to the part an issue marks, in the picture's own pixels. A crop
 * that falls outside the picture gives null.
 */
public final class Logger {

    private Logger() {
    }

    /** The rectangle, clipped to the picture. */
    public static Bitmap cropToRect(Bitmap bitmap, RectF rect) {
        Rect r = new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** A square around the point, half the picture's shorter side wide, clipped to the picture. */
    public static Bitmap cropToPoint(Bitmap bitmap, PointF point) {
        float half = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4.0F;
        return cropToRect(bitmap, new RectF(point.x - half, point.y - half, point.x + half, point.y + half));
    }
}

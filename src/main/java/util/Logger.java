package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks drawn over the overlay picture of a diagnosis: point lists read from the analysis JSON and
 * drawn as lines with their points, plus the two bounding points of the jaws.
 */
public final class Logger {

    private Logger() {
    }

    /** The points of a JSON list of [x, y] pairs; entries that are not two numbers are skipped. */
    public static List<PointF> parsePoints(JSONArray array) {
        ArrayList<PointF> points = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray pair = array.optJSONArray(i);
            if (pair == null || pair.length() != 2) {
                continue;
            }
            double x = pair.optDouble(0, Double.NaN);
            double y = pair.optDouble(1, Double.NaN);
            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                points.add(new PointF((float) x, (float) y));
            }
        }
        return points;
    }

    /**
     * A copy of the picture with each point list of first (red) and second (blue) drawn as a line
     * through its points, and the two bounding points (green); the original stays as it is.
     */
    public static Bitmap drawPoints(Bitmap bitmap, List first, List second, PointF upper, PointF lower) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        float stroke = Math.max(2.0F, Math.min(copy.getWidth(), copy.getHeight()) / 200.0F);
        drawLists(canvas, first, Color.RED, stroke);
        drawLists(canvas, second, Color.BLUE, stroke);
        Paint bound = new Paint(Paint.ANTI_ALIAS_FLAG);
        bound.setColor(Color.GREEN);
        canvas.drawCircle(upper.x, upper.y, stroke * 2, bound);
        canvas.drawCircle(lower.x, lower.y, stroke * 2, bound);
        return copy;
    }

    private static void drawLists(Canvas canvas, List lists, int color, float stroke) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        for (Object item : lists) {
            List<?> points = (List<?>) item;
            PointF previous = null;
            for (Object o : points) {
                PointF p = (PointF) o;
                canvas.drawCircle(p.x, p.y, stroke * 1.5F, paint);
                if (previous != null) {
                    canvas.drawLine(previous.x, previous.y, p.x, p.y, paint);
                }
                previous = p;
            }
        }
    }
}

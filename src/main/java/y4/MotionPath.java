package y4;

import android.graphics.Path;

/**
 * The path a moving view follows between two points; by default the straight line.
 */
public class MotionPath {
    public Path getPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }
}

package transform;

import android.graphics.Matrix;

import chartutils.MPPointD;

/**
 * Maps chart values to pixels (valueToPixel) and back (pixelsToValue).
 */
public final class Transformer {
    public final Matrix valueToPixel = new Matrix();
    private final Matrix pixelToValue = new Matrix();
    private final float[] buffer = new float[2];

    /** Sets the mapping so that xMin..xMin+xRange, yMin..yMin+yRange fill the area (y grows upward). */
    public void prepareMatrix(float left, float top, float width, float height, float xMin, float xRange, float yMin, float yRange) {
        valueToPixel.reset();
        valueToPixel.postTranslate(-xMin, -yMin);
        valueToPixel.postScale(width / xRange, -height / yRange);
        valueToPixel.postTranslate(left, top + height);
    }

    /** Writes the value at pixel (x, y) into out. */
    public void pixelsToValue(float x, float y, MPPointD out) {
        buffer[0] = x;
        buffer[1] = y;
        valueToPixel.invert(pixelToValue);
        pixelToValue.mapPoints(buffer);
        out.x = buffer[0];
        out.y = buffer[1];
    }
}

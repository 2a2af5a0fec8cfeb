/*
 * Holds the paints and colour values used to draw shadows. The constructor builds a transparent
 * clear paint, a colour paint and a dithered fill paint. updateColor derives three variants of one
 * base colour and applies the first to colorPaint.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import colors.ColorUtil;

public final class ShadowPaints {
    /**
     * keyColors has three zeroed slots to match the three keyPositions, and ambientColors has four
     * to match the four ambientPositions.
     */
    public static final int[] keyColors = new int[3];
    public static final float[] keyPositions = {0.0f, 0.5f, 1.0f};
    public static final int[] ambientColors = new int[4];
    public static final float[] ambientPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Paint blurPaint;
    public final Paint blurPaintCopy;
    public final Paint clearPaint;
    public final Paint colorPaint;
    public final Path path;

    public int alphaChannel;
    public int blueChannel;
    public int redChannel;

    public ShadowPaints() {
        Path path = new Path();
        this.path = path;
        this.clearPaint = new Paint();
        // colorPaint must exist before updateColor runs, because that call sets its colour.
        this.colorPaint = new Paint();
        updateColor(android.graphics.Color.BLACK);
        this.clearPaint.setColor(android.graphics.Color.TRANSPARENT);
        // Flag value 4 is Paint.DITHER_FLAG.
        Paint paint = new Paint(4);
        this.blurPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        // The copy takes blurPaint's settings as they are at this point, so later changes to one
        // paint do not reach the other.
        this.blurPaintCopy = new Paint(paint);
    }

    public final void updateColor(int color) {
        // Each field gets the same base colour passed with a different second argument (68, 20,
        // 0). Only the first result is applied to colorPaint.
        this.alphaChannel = ColorUtil.withAlpha(color, 68);
        this.redChannel = ColorUtil.withAlpha(color, 20);
        this.blueChannel = ColorUtil.withAlpha(color, 0);
        this.colorPaint.setColor(this.alphaChannel);
    }
}

/*
 * A drawable that fills a shape, drawn by a subclass, with one anti-aliased Paint. It stores a
 * base color and the current alpha, and keeps paintColor as the base color with its own alpha
 * scaled by the current alpha. setColor and setAlpha both recompute paintColor, and drawWithPaint
 * copies it into the paint before each drawShape call.
 */
package ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

public abstract class PaintDrawable extends AnimatableDrawable {
    public final Paint paint;

    public int color;

    // color with the current alpha applied, used for drawing
    public int paintColor;

    public PaintDrawable() {
        // -1 is opaque white as ARGB. setColor only writes int fields, so calling it before the
        // paint exists is fine.
        setColor(-1);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(paintColor);
    }

    public abstract void drawShape(Canvas canvas, Paint paint);

    @Override
    public final void drawWithPaint(Canvas canvas) {
        Paint drawPaint = PaintDrawable.this.paint;
        // The paint color is refreshed on every draw, so color or alpha changes take effect the
        // next time the drawable is drawn.
        drawPaint.setColor(paintColor);
        this.drawShape(canvas, drawPaint);
    }

    @Override
    public final int getColor() {
        return this.color;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        // Adding alpha>>7 maps 0..255 onto 0..256 so that full alpha keeps the color's alpha. For
        // example, alpha 255 becomes 256 and an alpha of 0xFF gives 255*256>>8 = 255; alpha 128
        // becomes 129 and gives 255*129>>8 = 128.
        int rgb = this.color << 8 >>> 8, a = this.color >>> 24, alpha2 = alpha + (alpha >> 7);
        a = alpha2 * a >> 8;
        int argb = a << 24 | rgb;
        this.paintColor = argb;
    }

    @Override
    public final void setColor(int color) {
        this.color = color;
        int rgb = color << 8 >>> 8, a = color >>> 24, alpha = this.alpha + (this.alpha >> 7);
        a = alpha * a >> 8;
        int argb = a << 24 | rgb;
        this.paintColor = argb;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        Paint filterPaint = this.paint;
        filterPaint.setColorFilter(colorFilter);
    }
}

package app.support;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded rectangle of one colour with a soft shadow around it, drawn inside the view's bounds
 * (inset by the shadow radius so the shadow is not cut off).
 */
public final class ShadowDrawable extends Drawable {
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final float cornerRadius;
    public final float shadowRadius;

    public ShadowDrawable(int color, float cornerRadius, int shadowColor, float shadowRadius) {
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        fillPaint.setColor(color);
        shadowPaint.setColor(color);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
    }

    /**
     * Makes the drawable the view's background. The view is drawn in software, which the shadow
     * layer needs.
     */
    public static void applyTo(View view, int color, float cornerRadius, int shadowColor, float shadowRadius) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(color, cornerRadius, shadowColor, shadowRadius));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds.left + shadowRadius, bounds.top + shadowRadius,
                bounds.right - shadowRadius, bounds.bottom - shadowRadius);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

package ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable whose scale, rotation, translation, alpha and drawing edges are fields that
 * FloatProperty and IntProperty animate. The animator comes from createAnimator and runs between
 * start and stop; each frame invalidates the drawable.
 */
public abstract class AnimatableDrawable extends Drawable
        implements Animatable, ValueAnimator.AnimatorUpdateListener, Drawable.Callback {
    public float scale = 1.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    // degrees, around the centre of the bounds
    public float rotation;
    // horizontal offset in pixels
    public float translation;

    public int alpha = 255;
    // the drawing edges; onBoundsChange sets them from the bounds, animations may move them
    public int left;
    public int top;
    public int right;
    public int bottom;
    // inset applied on every side of the edges
    public int padding;

    // the rectangle drawWithPaint draws into; null until bounds are set
    public Rect bounds;

    public ValueAnimator animator;

    public abstract void drawWithPaint(Canvas canvas);

    public abstract ValueAnimator createAnimator();

    public abstract void setColor(int color);

    public abstract int getColor();

    public void setScale(float scale) {
        this.scale = scale;
        this.scaleX = scale;
        this.scaleY = scale;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.left = bounds.left;
        this.top = bounds.top;
        this.right = bounds.right;
        this.bottom = bounds.bottom;
        this.bounds = new Rect(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bounds == null) {
            return;
        }
        bounds.set(left + padding, top + padding, right - padding, bottom - padding);
        int save = canvas.save();
        float pivotX = bounds.exactCenterX();
        float pivotY = bounds.exactCenterY();
        canvas.translate(translation, 0.0F);
        canvas.scale(scale * scaleX, scale * scaleY, pivotX, pivotY);
        canvas.rotate(rotation, pivotX, pivotY);
        drawWithPaint(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = createAnimator();
        }
        if (animator != null && !animator.isStarted()) {
            animator.addUpdateListener(this);
            animator.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (animator != null && animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.end();
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}

/*
 * Draws a small circular indicator with five states kept in status: 0 shows a rotating bitmap
 * spinner, 4 a determinate arc, and 1, 2 and 3 animate a tick, an exclamation mark and a cross.
 * Two ValueAnimators feed sweepAngle and rotation through ProgressAnimatorListener and trigger
 * redraws. The glyphs animate themselves: drawStatus grows lengthA to lengthD each frame in one or
 * two phases and schedules the next frame with postInvalidateDelayed. onSizeChanged must run
 * before drawing, because it computes the centre, radius and bounds that onDraw uses.
 */
package app.ui;

import indicator.ProgressIndicator;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.dialog.StatusCallback;

import com.talrorex.pandaunion.R;


public final class CircleProgressView extends View implements ProgressIndicator {

    /**
     * -1 is opaque white as an ARGB int. Any other value marks the view as tinted, which switches
     * the spinner to the dark bitmap.
     */
    public int color;

    public Runnable callback;

    /**
     * Glyph stroke extents in pixels, grown frame by frame in drawStatus; phase says which stroke
     * of the glyph is currently growing.
     */
    public int lengthA;
    public int lengthB;
    public int lengthC;
    public int lengthD;
    public int phase;
    public BaseInterpolator interpolator;

    public ValueAnimator sweepAnimator;
    public ValueAnimator rotateAnimator;
    /**
     * Serves two states: it holds the spinner frame value from 0 to 8 while loading, and the arc
     * sweep in degrees while showing progress.
     */
    public float sweepAngle;

    public final Paint paint;
    public float rotation;
    public float radius;
    public float centerX;
    public float centerY;
    /**
     * Guards initAnimators so the paint setup and animators are built once, until loading clears
     * the flag.
     */
    public boolean initialized;
    public int strokeWidth;
    public RectF arcBounds;
    public Rect bitmapBounds;
    public int status;
    public boolean tinted;
    /**
     * When true, onDraw skips the spinner and arc and goes straight to drawStatus with the current
     * status.
     */
    public boolean running;

    public CircleProgressView(Activity activity) {
        super(activity);
        status = 0;
        // Two density-independent pixels rounded to the nearest pixel; at density 3 this is (int)
        // 6.5 = 6.
        strokeWidth = (int) (Resources.getSystem().getDisplayMetrics().density * 2 + 0.5f);
        color = -1;
        paint = new Paint();
        initialized = false;
        radius = 100.0f;
        lengthA = 0;
        lengthB = 0;
        lengthC = 0;
        lengthD = 0;
        phase = 0;
        initAnimators();
    }

    private Bitmap getLoadingBitmap() {
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), tinted ? R.mipmap.img_progress_ios_dark : R.mipmap.img_progress_ios_light);
        Matrix matrix = new Matrix();
        // sweepAngle runs from 0 to 8, so its truncated value picks one of the 45 degree
        // rotations, giving a stepped spinner.
        matrix.setRotate(((int) sweepAngle) * 45);
        Bitmap createBitmap = Bitmap.createBitmap(decodeResource, 0, 0, decodeResource.getWidth(), decodeResource.getHeight(), matrix, false);
        // Rotating by an angle that is not a right angle enlarges the bitmap, so the
        // original-sized centre is cut back out. A 100x100 image turned 45 degrees is about 142
        // wide, giving an offset of 142/2 - 50 = 21.
        int width = (createBitmap.getWidth() / 2) - (decodeResource.getWidth() / 2);
        int height = (createBitmap.getHeight() / 2) - (decodeResource.getHeight() / 2);
        int width2 = decodeResource.getWidth();
        int height2 = decodeResource.getHeight();
        // The clamps keep the crop rectangle inside the rotated bitmap, as createBitmap requires.
        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        if (width + width2 > createBitmap.getWidth()) {
            width2 = createBitmap.getWidth() - width;
        }
        if (height + height2 > createBitmap.getHeight()) {
            height2 = createBitmap.getHeight() - height;
        }
        return Bitmap.createBitmap(createBitmap, width, height, width2, height2, (Matrix) null, false);
    }

    @Override
    public final void skipLoading() {
        // Only switches the draw path; status, lengths and animators are left unchanged.
        running = true;
    }

    @Override
    public final void warning() {
        lengthA = 0;
        lengthB = 0;
        lengthC = 0;
        lengthD = 0;
        phase = 0;
        // Stored only; drawStatus applies it to sweepAnimator on the next draw.
        interpolator = new DecelerateInterpolator(2);
        status = 2;
        invalidate();
    }

    @Override
    public final ProgressIndicator setColor(int i) {
        color = i;
        // Same rule as in initAnimators, so a colour set later also picks the matching spinner
        // bitmap.
        tinted = i != -1;
        Paint paint = this.paint;
        if (paint != null) {
            paint.setColor(i);
        }
        return this;
    }

    @Override
    public final ProgressIndicator setStatusCallback(StatusCallback statusCallback) {
        callback = statusCallback;
        return this;
    }

    @Override
    public final void error() {
        lengthA = 0;
        lengthB = 0;
        lengthC = 0;
        lengthD = 0;
        phase = 0;
        interpolator = new DecelerateInterpolator(2);
        status = 3;
        invalidate();
    }

    @Override
    public final void loading() {
        running = false;
        lengthA = 0;
        lengthB = 0;
        lengthC = 0;
        lengthD = 0;
        status = 0;
        ValueAnimator valueAnimator = sweepAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator valueAnimator2 = rotateAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        // Clearing the flag lets initAnimators rebuild both animators and restart the spinner.
        // Without it the call would return early and the cancelled animators would stay stopped.
        initialized = false;
        initAnimators();
    }

    @Override
    public final void success() {
        lengthA = 0;
        lengthB = 0;
        lengthC = 0;
        lengthD = 0;
        phase = 0;
        interpolator = new AccelerateDecelerateInterpolator();
        status = 1;
        invalidate();
    }

   
    public int getColor() {
        return color;
    }

    public int getStatus() {
        return status;
    }

   
    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public final void progress(float f) {
        ValueAnimator valueAnimator = sweepAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator valueAnimator2 = rotateAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        // Repeated progress calls animate on from the current arc. Coming from another state,
        // sweepAngle still holds a spinner frame value, so the arc restarts at zero.
        if (status != 4) {
            sweepAngle = 0.0f;
        }
        running = false;
        status = 4;
        // f is scaled by 365 into degrees. For example, progress(0.5) after progress(0.2) animates
        // from wherever the first animation had reached up to 182.5.
        sweepAnimator = ValueAnimator.ofFloat(sweepAngle, f * 365.0f);
        sweepAnimator.setDuration(1000);
        sweepAnimator.setInterpolator(new DecelerateInterpolator(2));
        sweepAnimator.setRepeatCount(0);
        sweepAnimator.addUpdateListener(new ProgressAnimatorListener(this, 2));
        sweepAnimator.start();
    }

    public final void drawStatus(int statusToDraw, Canvas canvas) {
        if (sweepAnimator.getInterpolator() != interpolator) {
            sweepAnimator.setInterpolator(interpolator);
        }
        // The callback fires once, on the first glyph frame, together with haptic constant 0
        // (HapticFeedbackConstants.LONG_PRESS). Clearing it keeps later frames from repeating it.
        if (callback != null) {
            callback.run();
            performHapticFeedback(0);
            callback = null;
        }
        Paint paint = this.paint;
        if (statusToDraw == 1) {
            // Tick: the short stroke grows to the turn point, then the long stroke grows upwards
            double centerXValue = centerX;
            // Tick geometry with radius 20 and centerX 50: size 30, startX 35, turnX 47,
            // longLength 29.
            double size = radius * 1.5d;
            int startX = (int) (centerXValue - 1.0d * size / 2.0d);
            int turnX = (int) (centerXValue - size / 10.0d);
            int longLength = (int) (size * 0.9900000095367432d);
            if (phase == 0) {
                int shortLength = lengthA;
                // The short stroke moves 2 right and 2 down per frame. In that example it stops
                // after six frames at lengthA 12, and the long stroke then starts from that point
                // with lengthC 12 and lengthD 12.
                if (startX + shortLength < turnX) {
                    lengthA = shortLength + 2;
                    lengthB += 2;
                } else {
                    lengthC = shortLength;
                    lengthD = lengthB;
                    phase = 1;
                }
            } else if (phase == 1) {
                int longProgress = lengthC;
                // The long stroke moves 4 right and 5 up per frame until lengthC reaches
                // longLength. In the example 12 grows to 32 in five frames, taking lengthD to -13.
                if (longProgress < longLength) {
                    lengthC = longProgress + 4;
                    lengthD -= 5;
                }
            }
            float startXF = startX;
            float lineY = centerY;
            canvas.drawLine(startXF, lineY, lengthA + startX, lineY + lengthB, paint);
            float turnXF = lengthA + startX;
            float lineY2 = centerY;
            canvas.drawLine(turnXF, lengthB + lineY2, startX + lengthC, lineY2 + lengthD, paint);
            postInvalidateDelayed(1L);
        } else if (statusToDraw == 2) {
            // Exclamation mark: the bar grows first, then the dot is drawn
            int x = (int) centerX;
            double centerYValue = centerY;
            double size = radius * 1.5d;
            double height = 1.0d * size;
            // The bar runs from half a size above the centre to an eighth of a size below it; the
            // dot sits three sevenths of a size below the centre.
            int top = (int) (centerYValue - height / 2.0d);
            int barEnd = (int) (height / 8.0d + centerYValue);
            int dotY = (int) (size * 3.0d / 7.0d + centerYValue);
            if (phase == 0) {
                int barLength = lengthB;
                int fullLength = barEnd - top;
                if (barLength < fullLength) {
                    lengthB = barLength + 4;
                } else {
                    // Snaps to the exact length, since steps of 4 can overshoot.
                    lengthB = fullLength;
                    phase = 1;
                }
            } else if (phase == 1 && lengthD != dotY) {
                float dotX = x;
                // A one-pixel line drawn with the round cap set in initAnimators shows as a dot of
                // stroke width. lengthD stays 0 after warning(), so the dot is drawn on each phase
                // 1 frame.
                canvas.drawLine(dotX, dotY, dotX, dotY + 1, paint);
            }
            float lineX = x;
            canvas.drawLine(lineX, top, lineX, top + lengthB, paint);
            // Once the bar is full, frames slow to one every 100 ms.
            postInvalidateDelayed(phase == 1 ? 100L : 1L);
        } else if (statusToDraw == 3) {
            // Cross: the first stroke grows from the right, then the second from the left
            double centerXValue = centerX;
            // Cross geometry with radius 20 and centerX 50: half 12, left 38, right 62.
            double half = radius * 1.5d * 4.0d / 10.0d;
            int left = (int) (centerXValue - half);
            int right = (int) (centerXValue + half);
            int top = (int) (centerY - half);
            long delay;
            if (phase != 0) {
                if (phase == 1) {
                    int secondLength = lengthC;
                    // The second stroke grows 4 right and 4 down per frame from the top-left
                    // corner until its end reaches right.
                    if (left + secondLength < right) {
                        lengthC = secondLength + 4;
                        lengthD += 4;
                    }
                    canvas.drawLine(left, top, left + lengthC, lengthD + top, paint);
                }
                // In phase 1 the finished first stroke is redrawn beneath the growing second one.
                canvas.drawLine(right, top, right - lengthA, top + lengthB, paint);
                delay = 1L;
            } else {
                int firstLength = lengthA;
                int firstEnd = right - firstLength;
                // The check comes before the growth step. In the example lengthA reaches 24 after
                // six frames, firstEnd becomes 38, the phase switches and a 150 ms pause follows
                // before the second stroke.
                if (firstEnd <= left) {
                    phase = 1;
                    canvas.drawLine(right, top, firstEnd, top + lengthB, paint);
                    delay = 150L;
                } else {
                    lengthA = firstLength + 4;
                    lengthB += 4;
                    canvas.drawLine(right, top, right - lengthA, top + lengthB, paint);
                    delay = 1L;
                }
            }
            postInvalidateDelayed(delay);
        }
    }

    public final void initAnimators() {
        // Locks on the class, so all instances share one lock. The initialized check inside stops
        // a second setup.
        synchronized (CircleProgressView.class) {
            if (initialized) {
                return;
            }
            initialized = true;
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
            tinted = color != -1;
            // Layout editor previews get no animators; in edit mode onDraw draws a plain arc and
            // never touches them.
            if (!isInEditMode()) {
                // Eight steps per second, repeating forever (-1 is ValueAnimator.INFINITE). Kind 0
                // redraws the view on each update.
                sweepAnimator = ValueAnimator.ofFloat(0.0f, 8.0f);
                sweepAnimator.setDuration(1000);
                sweepAnimator.setInterpolator(new LinearInterpolator());
                sweepAnimator.setRepeatCount(-1);
                sweepAnimator.addUpdateListener(new ProgressAnimatorListener(this, 0));
                rotateAnimator = ValueAnimator.ofFloat(0.0f, 365.0f);
                rotateAnimator.setDuration(1500);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setRepeatCount(-1);
                // Kind 1 only stores rotation without redrawing; the sweep animator's redraws make
                // the change visible.
                rotateAnimator.addUpdateListener(new ProgressAnimatorListener(this, 1));
                rotateAnimator.start();
                sweepAnimator.start();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelling stops the listeners from invalidating the view after it is detached.
        ValueAnimator valueAnimator = sweepAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator valueAnimator2 = rotateAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            canvas.drawArc(arcBounds, 0.0f, 365.0f, false, paint);
        } else if (running) {
            drawStatus(status, canvas);
        } else {
            float sin = (float) Math.sin(Math.toRadians(rotation));
            int currentStatus = status;
            if (currentStatus == 0) {
                Bitmap loadingBitmap = getLoadingBitmap();
                canvas.drawBitmap(getLoadingBitmap(), new Rect(0, 0, loadingBitmap.getWidth(), loadingBitmap.getHeight()), bitmapBounds, (Paint) null);
            } else if (currentStatus == 1 || currentStatus == 2 || currentStatus == 3) {
                drawStatus(currentStatus, canvas);
            } else if (currentStatus == 4) {
                // Starts at 12 o'clock (-90 degrees) and sweeps clockwise by sweepAngle.
                canvas.drawArc(arcBounds, -90.0f, sweepAngle, false, paint);
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The indicator is a fixed 30 dp whatever the view size. At density 2, size is 60 and
        // strokeWidth 4, so radius is 30 - 2 = 28 and arcBounds is a 56 px square centred in the
        // view.
        int size = (int) ((30.0f * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
        int halfSize = size / 2;
        centerX = (width * 1.0f) / 2.0f;
        centerY = (height * 1.0f) / 2.0f;
        // Subtracting half the stroke width keeps the drawn stroke inside the 30 dp square.
        radius = halfSize - (strokeWidth / 2);
        float arcCenterX = centerX;
        float arcRadius = radius;
        float arcCenterY = centerY;
        arcBounds = new RectF(arcCenterX - arcRadius, arcCenterY - arcRadius, arcCenterX + arcRadius, arcCenterY + arcRadius);
        float boundsCenterX = centerX;
        float boundsRadius = radius;
        float boundsCenterY = centerY;
        // The same square as arcBounds, truncated to whole pixels, used as the destination for the
        // spinner bitmap.
        bitmapBounds = new Rect((int) (boundsCenterX - boundsRadius), (int) (boundsCenterY - boundsRadius), (int) (boundsCenterX + boundsRadius), (int) (boundsCenterY + boundsRadius));
    }
}

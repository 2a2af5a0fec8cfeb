// Stand-in for dotsindicator (com.tbuonomo:dotsindicator), which is not served here: one outlined
// dot per page of a ViewPager2 and a filled "worm" that stretches from dot to dot as the pager
// scrolls; tapping a dot moves the pager to that page.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class WormDotsIndicator extends View {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float dotSize;
    private final float dotSpacing;
    private ViewPager2 viewPager;
    private int position;
    private float offset;
    private boolean dotsClickable = true;

    public WormDotsIndicator(Context context) {
        this(context, null);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dot size, spacing and colours are fixed here: 16 dp dots with 8 dp gaps and blue
        // strokes and fill, and the custom attributes in attrs are never read. The library instead
        // takes these from XML attributes such as dotsColor, dotsSize and dotsSpacing.
        float density = context.getResources().getDisplayMetrics().density;
        this.dotSize = 16 * density;
        this.dotSpacing = 8 * density;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        this.strokePaint.setColor(Color.BLUE);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.BLUE);
    }

    /** Follows the pager: a dot per page, the worm at the current page. */
    public void setViewPager2(ViewPager2 pager) {
        this.viewPager = pager;
        this.position = pager.getCurrentItem();
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                WormDotsIndicator.this.position = position;
                WormDotsIndicator.this.offset = positionOffset;
                invalidate();
            }
        });
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    requestLayout();
                    invalidate();
                }
            });
        }
        requestLayout();
        invalidate();
    }

    /** Colour of the worm (the current page's dot). */
    public void setDotIndicatorColor(int color) {
        this.fillPaint.setColor(color);
        invalidate();
    }

    /** Width of the dots' outline in px. */
    public void setDotsStrokeWidth(float width) {
        this.strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Colour of the dots' outline. */
    public void setStrokeDotsColor(int color) {
        this.strokePaint.setColor(color);
        invalidate();
    }

    /**
     * The pager the dots follow, seen through the app's pager bridge (kind 0: a ViewPager2), or
     * null before setViewPager2.
     */
    public app.ui.dots.DotsPager getPager() {
        return this.viewPager == null ? null : new app.pager.PagerBridge(0, this.viewPager);
    }

    public boolean getDotsClickable() {
        return this.dotsClickable;
    }

    public void setDotsClickable(boolean clickable) {
        this.dotsClickable = clickable;
    }

    private int count() {
        return this.viewPager == null || this.viewPager.getAdapter() == null ? 0 : this.viewPager.getAdapter().getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        int width = (int) (n * this.dotSize + Math.max(0, n - 1) * this.dotSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) this.dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float dotLeft(int index) {
        return getPaddingLeft() + index * (this.dotSize + this.dotSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float top = getPaddingTop();
        float inset = this.strokePaint.getStrokeWidth() / 2;
        float radius = this.dotSize / 2;
        for (int i = 0; i < n; i++) {
            this.rect.set(dotLeft(i) + inset, top + inset, dotLeft(i) + this.dotSize - inset, top + this.dotSize - inset);
            canvas.drawRoundRect(this.rect, radius, radius, this.strokePaint);
        }
        // The worm's head moves ahead in the first half of a scroll and its tail catches up in the
        // second half.
        float start = dotLeft(this.position);
        float step = this.dotSize + this.dotSpacing;
        float head = start + this.dotSize + step * Math.min(1F, this.offset * 2);
        float tail = start + step * Math.max(0F, this.offset * 2 - 1);
        if (this.position >= n - 1) {
            head = start + this.dotSize;
            tail = start;
        }
        this.rect.set(tail, top, head, top + this.dotSize);
        canvas.drawRoundRect(this.rect, radius, radius, this.fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.dotsClickable || this.viewPager == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) ((event.getX() - getPaddingLeft()) / (this.dotSize + this.dotSpacing));
            if (index >= 0 && index < count()) {
                this.viewPager.setCurrentItem(index, true);
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

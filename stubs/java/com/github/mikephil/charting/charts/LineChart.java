// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart), which is not served
// here: draws the lines of its data with Canvas over a left value axis with grid lines and an
// x axis with labels, and the description in the lower right corner. Touch, drag, zoom and
// highlighting are not offered by this stand-in; their setters only keep the setting.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    /** Drives the entry animation: phaseX is how far along x, phaseY how much of each value is drawn. */
    public final ChartAnimator E = new ChartAnimator(this);

    private LineData data;
    private final YAxis axisLeft = new YAxis();
    /**
     * Here the right axis is only kept for its getter and onDraw never draws it, while the
     * library's LineChart draws a right axis, which is enabled by default.
     */
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private Description description = new Description();
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setColor(0xFFCCCCCC);
        this.linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        // This stub only stores the data, while the library's setData also prepares it through
        // notifyDataSetChanged before any drawing.
        this.data = data;
    }

    public LineData getData() {
        return this.data;
    }

    public YAxis getAxisLeft() {
        return this.axisLeft;
    }

    public YAxis getAxisRight() {
        return this.axisRight;
    }

    public XAxis getXAxis() {
        return this.xAxis;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return this.description;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDrag = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while the library's chart draws its no-data text.
        if (this.data == null) {
            return;
        }
        float[] yRange = this.data.getYRange();
        float[] xRange = this.data.getXRange();
        // The value axis here always takes in 0, so data that is all positive starts at 0, while
        // the library's axis fits the data's own minimum unless told otherwise.
        float dataMin = yRange == null ? 0F : Math.min(0F, yRange[0]);
        float dataMax = yRange == null ? 1F : yRange[1];
        this.axisLeft.calculate(dataMin, dataMax);
        float xMin = xRange == null ? 0F : xRange[0];
        float xMax = xRange == null ? 1F : xRange[1];
        if (xMin == xMax) {
            xMax = xMin + 1F;
        }

        this.textPaint.setTextSize(this.axisLeft.textSize);
        float textHeight = this.textPaint.getFontSpacing();
        float[] yTicks = ticks(this.axisLeft);
        float labelWidth = 0F;
        if (this.axisLeft.a && this.axisLeft.s) {
            for (float v : yTicks) {
                labelWidth = Math.max(labelWidth, this.textPaint.measureText(this.axisLeft.getLabel(v)));
            }
        }
        boolean xLabels = this.xAxis.a && this.xAxis.s;
        boolean xTop = this.xAxis.C == 1 || this.xAxis.C == 3;
        boolean xBottom = this.xAxis.C != 1 && this.xAxis.C != 4;
        float left = getPaddingLeft() + labelWidth + textHeight / 2F;
        float top = getPaddingTop() + textHeight / 2F + (xLabels && xTop ? textHeight : 0F);
        float right = getWidth() - getPaddingRight() - textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight / 2F - (xLabels && xBottom ? textHeight : 0F);
        if (right <= left || bottom <= top) {
            return;
        }
        float yMin = this.axisLeft.z;
        float yRangeSize = this.axisLeft.A == 0F ? 1F : this.axisLeft.A;

        // value axis: grid lines and labels
        if (this.axisLeft.a) {
            this.gridPaint.setPathEffect(this.axisLeft.t);
            this.textPaint.setColor(this.axisLeft.e);
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v : yTicks) {
                float py = bottom - (v - yMin) / yRangeSize * (bottom - top);
                if (this.axisLeft.q) {
                    this.path.reset();
                    this.path.moveTo(left, py);
                    this.path.lineTo(right, py);
                    canvas.drawPath(this.path, this.gridPaint);
                }
                if (this.axisLeft.s) {
                    canvas.drawText(this.axisLeft.getLabel(v), left - textHeight / 4F, py + textHeight / 3F, this.textPaint);
                }
            }
            this.gridPaint.setPathEffect(null);
            if (this.axisLeft.r) {
                this.gridPaint.setStrokeWidth(this.axisLeft.j);
                canvas.drawLine(left, top, left, bottom, this.gridPaint);
                this.gridPaint.setStrokeWidth(0F);
            }
            if (this.axisLeft.D && yMin < 0F) {
                float zero = bottom + yMin / yRangeSize * (bottom - top);
                canvas.drawLine(left, zero, right, zero, this.gridPaint);
            }
        }

        // x axis: line and evenly spaced labels
        if (this.xAxis.a) {
            this.textPaint.setTextSize(this.xAxis.textSize);
            this.textPaint.setColor(this.xAxis.e);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            if (this.xAxis.r) {
                this.gridPaint.setStrokeWidth(this.xAxis.j);
                canvas.drawLine(left, xTop && !xBottom ? top : bottom, right, xTop && !xBottom ? top : bottom, this.gridPaint);
                this.gridPaint.setStrokeWidth(0F);
            }
            int count = xRange == null || xRange[0] == xRange[1] ? 1 : this.xAxis.labelCount;
            float step = (xMax - xMin) / Math.max(1, count - 1);
            if (this.xAxis.p && step < this.xAxis.o) {
                step = this.xAxis.o;
            }
            for (int i = 0; i < count; i++) {
                float v = xMin + step * i;
                if (v > xMax) {
                    break;
                }
                float px = count == 1 ? (left + right) / 2F : left + (v - xMin) / (xMax - xMin) * (right - left);
                if (this.xAxis.q) {
                    canvas.drawLine(px, top, px, bottom, this.gridPaint);
                }
                if (xLabels) {
                    String label = this.xAxis.getLabel(v);
                    if (xBottom) {
                        canvas.drawText(label, px, bottom + textHeight, this.textPaint);
                    }
                    if (xTop) {
                        canvas.drawText(label, px, top - textHeight / 3F, this.textPaint);
                    }
                }
            }
        }

        // the lines
        float phaseX = this.E.getPhaseX();
        float phaseY = this.E.getPhaseY();
        for (LineDataSet set : this.data.dataSets) {
            int shown = (int) Math.ceil(set.entries.size() * phaseX);
            if (shown == 0) {
                continue;
            }
            this.path.reset();
            float prevX = 0F;
            float prevY = 0F;
            for (int i = 0; i < shown; i++) {
                Entry e = set.entries.get(i);
                float px = xRange == null || xRange[0] == xRange[1] ? (left + right) / 2F
                        : left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (e.getY() * phaseY - yMin) / yRangeSize * (bottom - top);
                if (i == 0) {
                    this.path.moveTo(px, py);
                } else if (set.C == 3 || set.C == 4) {
                    float mid = (prevX + px) / 2F;
                    this.path.cubicTo(mid, prevY, mid, py, px, py);
                } else if (set.C == 2) {
                    this.path.lineTo(px, prevY);
                    this.path.lineTo(px, py);
                } else {
                    this.path.lineTo(px, py);
                }
                prevX = px;
                prevY = py;
            }
            if (set.B) {
                Path fill = new Path(this.path);
                fill.lineTo(prevX, bottom);
                float firstX = xRange == null || xRange[0] == xRange[1] ? (left + right) / 2F
                        : left + (set.entries.get(0).getX() - xMin) / (xMax - xMin) * (right - left);
                fill.lineTo(firstX, bottom);
                fill.close();
                this.linePaint.setStyle(Paint.Style.FILL);
                this.linePaint.setColor(set.y);
                this.linePaint.setAlpha(85);
                canvas.drawPath(fill, this.linePaint);
                this.linePaint.setAlpha(255);
                this.linePaint.setStyle(Paint.Style.STROKE);
            }
            this.linePaint.setColor(set.color);
            this.linePaint.setStrokeWidth(set.lineWidth);
            this.linePaint.setPathEffect(set.I);
            canvas.drawPath(this.path, this.linePaint);
            this.linePaint.setPathEffect(null);
            if (set.K || set.k) {
                this.textPaint.setColor(set.color);
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < shown; i++) {
                    Entry e = set.entries.get(i);
                    float px = xRange == null || xRange[0] == xRange[1] ? (left + right) / 2F
                            : left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                    float py = bottom - (e.getY() * phaseY - yMin) / yRangeSize * (bottom - top);
                    if (set.K) {
                        this.linePaint.setStyle(Paint.Style.FILL);
                        this.linePaint.setColor(set.circleColor);
                        canvas.drawCircle(px, py, set.circleRadius, this.linePaint);
                        this.linePaint.setColor(0xFFFFFFFF);
                        canvas.drawCircle(px, py, set.circleHoleRadius, this.linePaint);
                        this.linePaint.setStyle(Paint.Style.STROKE);
                    }
                    if (set.k) {
                        String text = set.f != null ? set.f.getFormattedValue(e.getY()) : String.valueOf(Math.round(e.getY()));
                        canvas.drawText(text, px, py - set.circleRadius - textHeight / 4F, this.textPaint);
                    }
                }
            }
        }

        if (this.description != null && this.description.enabled && this.description.text != null
                && !this.description.text.isEmpty()) {
            this.textPaint.setColor(0xFF000000);
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(this.description.text, right, bottom - textHeight / 3F, this.textPaint);
        }
    }

    /** Evenly spaced, rounded label values within the axis range. */
    private static float[] ticks(AxisBase axis) {
        float range = axis.A;
        if (axis.labelCount <= 0 || range <= 0F) {
            return new float[0];
        }
        double interval = range / axis.labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        double fraction = interval / magnitude;
        interval = (fraction > 5 ? 10 : fraction > 2 ? 5 : fraction > 1 ? 2 : 1) * magnitude;
        if (axis.p && interval < axis.o) {
            interval = axis.o;
        }
        double first = Math.ceil(axis.z / interval) * interval;
        int n = 0;
        for (double v = first; v <= axis.y + 1e-6; v += interval) {
            n++;
        }
        float[] out = new float[n];
        for (int i = 0; i < n; i++) {
            out[i] = (float) (first + interval * i);
        }
        return out;
    }
}

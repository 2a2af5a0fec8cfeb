// Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart), which is not served
// here: draws the slices of its data set with Canvas (as a ring when the hole is on), the centre
// text, the slice values and a legend of colour forms.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieEntry;

import app.chart.ChartDataBase;
import app.chart.ChartLegend;
import app.chart.ChartUtils;
import app.chart.PieChartData;
import app.chart.PieChartDataSet;
import app.chart.PieRenderer;

/**
 * Draws a pie from the PieChartDataSet inside a PieChartData in onDraw: the slices fill a square
 * fitted inside the padding and extra offsets, each sweeping its share of the total times the
 * renderer E's phaseY, starting at rotationAngle. The hole and transparent circle are then painted
 * over the slices, the centre text is wrapped to the hole's width, and drawLegend stacks one
 * colour form per slice. The setters only store values for the next draw.
 */
public class PieChart extends View {
    /** Drives the entry animation: phaseY is how much of each slice is drawn. */
    public final PieRenderer E = new PieRenderer(this);

    private ChartDataBase data;
    private final ChartLegend legend = new ChartLegend();
    private final Description description = new Description();
    private boolean drawHole = true;
    private float holeRadius = 50F;
    private int holeColor = Color.WHITE;
    private float transparentCircleRadius = 55F;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float rotationAngle = 270F;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private final Paint entryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.centerPaint.setColor(Color.BLACK);
        this.centerPaint.setTextSize(ChartUtils.dpToPixel(12F));
        this.entryLabelPaint.setColor(Color.WHITE);
        this.entryLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ChartDataBase data) {
        this.data = data;
    }

    public ChartDataBase getData() {
        return this.data;
    }

    public ChartLegend getLegend() {
        return this.legend;
    }

    /**
     * The description is held but never drawn by this stub, unlike MPAndroidChart, which draws its
     * text in a corner of the chart.
     */
    public Description getDescription() {
        return this.description;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        this.centerPaint.setColor(color);
    }

    public void setCenterTextSizePixels(float size) {
        this.centerPaint.setTextSize(size);
    }

    public void setCenterTextTypeface(Typeface typeface) {
        this.centerPaint.setTypeface(typeface);
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    /** Turning by touch is not offered by this stand-in. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelPaint.setColor(color);
    }

    /** Size in dp. */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelPaint.setTextSize(ChartUtils.dpToPixel(size));
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        this.entryLabelPaint.setTypeface(typeface);
    }

    /** Extra space around the pie, in dp. */
    public void setExtraLeftOffset(float dp) {
        this.extraLeft = ChartUtils.dpToPixel(dp);
    }

    public void setExtraTopOffset(float dp) {
        this.extraTop = ChartUtils.dpToPixel(dp);
    }

    public void setExtraRightOffset(float dp) {
        this.extraRight = ChartUtils.dpToPixel(dp);
    }

    public void setExtraBottomOffset(float dp) {
        this.extraBottom = ChartUtils.dpToPixel(dp);
    }

    /** Flinging is not offered by this stand-in. */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + this.extraLeft;
        float top = getPaddingTop() + this.extraTop;
        float right = getWidth() - getPaddingRight() - this.extraRight;
        float bottom = getHeight() - getPaddingBottom() - this.extraBottom;
        float radius = Math.max(0F, Math.min(right - left, bottom - top) / 2F);
        float cx = (left + right) / 2F;
        float cy = (top + bottom) / 2F;
        this.oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        PieChartDataSet set = this.data instanceof PieChartData ? ((PieChartData) this.data).dataSet : null;
        if (set != null && set.total > 0F) {
            float phase = this.E.getPhaseY();
            float angle = this.rotationAngle;
            this.valuePaint.setTextSize(set.valueTextSize);
            this.valuePaint.setTypeface(set.valueTypeface);
            for (int i = 0; i < set.entries.size(); i++) {
                float value = PieChartDataSet.valueOf(set.entries.get(i));
                float sweep = value / set.total * 360F * phase;
                if (sweep <= 0F) {
                    continue;
                }
                this.slicePaint.setColor(set.colors.isEmpty() ? Color.GRAY
                        : ((Number) set.colors.get(i % set.colors.size())).intValue());
                canvas.drawArc(this.oval, angle, sweep, true, this.slicePaint);
                if (set.drawValues) {
                    double middle = Math.toRadians(angle + sweep / 2F);
                    // position 2 puts the value outside its slice, as the library does
                    float at = set.valuePosition == 2 ? radius + set.valueTextSize
                            : this.drawHole ? radius * (1F + this.holeRadius / 100F) / 2F : radius * 0.65F;
                    float percent = value / set.total * 100F;
                    String text = this.data.valueFormatter != null
                            ? this.data.valueFormatter.getFormattedValue(this.usePercentValues ? percent : value)
                            : String.valueOf(this.usePercentValues ? percent : value);
                    // Unlike MPAndroidChart, this stub never draws the entry labels on the slices:
                    // drawEntryLabels only picks the value colour here, and the labels appear only
                    // in the legend.
                    this.valuePaint.setColor(this.drawEntryLabels ? this.entryLabelPaint.getColor() : Color.BLACK);
                    canvas.drawText(text, cx + (float) Math.cos(middle) * at, cy + (float) Math.sin(middle) * at, this.valuePaint);
                }
                angle += sweep;
            }
        }

        if (this.drawHole) {
            this.slicePaint.setColor(this.transparentCircleColor);
            this.slicePaint.setAlpha(this.transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * this.transparentCircleRadius / 100F, this.slicePaint);
            this.slicePaint.setAlpha(255);
            this.slicePaint.setColor(this.holeColor);
            canvas.drawCircle(cx, cy, radius * this.holeRadius / 100F, this.slicePaint);
        }

        if (this.drawCenterText && this.centerText.length() > 0) {
            int width = (int) Math.max(1F, radius * 2F * (this.drawHole ? this.holeRadius / 100F : 1F));
            StaticLayout layout = StaticLayout.Builder.obtain(this.centerText, 0, this.centerText.length(), this.centerPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2F, cy - layout.getHeight() / 2F);
            layout.draw(canvas);
            canvas.restore();
        }

        if (this.legend.enabled && set != null) {
            drawLegend(canvas, set);
        }
    }

    /** One colour form per slice with the slice's label after it, stacked at the legend's side. */
    private void drawLegend(Canvas canvas, PieChartDataSet set) {
        float form = ChartUtils.dpToPixel(this.legend.formSize);
        float lineHeight = Math.max(form, this.legend.textSize) * 1.5F;
        this.valuePaint.setTextSize(this.legend.textSize);
        float widest = 0F;
        for (Object entry : set.entries) {
            widest = Math.max(widest, this.valuePaint.measureText(label(entry)));
        }
        float width = form * 1.5F + widest;
        this.valuePaint.setColor(this.legend.textColor);
        this.valuePaint.setTextAlign(Paint.Align.LEFT);
        float x = this.legend.horizontalAlignment == 2 ? getWidth() - this.legend.xOffset - width
                : this.legend.horizontalAlignment == 1 ? (getWidth() - width) / 2F : this.legend.xOffset;
        float height = lineHeight * set.entries.size();
        float y = this.legend.verticalAlignment == 1 ? (getHeight() - height) / 2F
                : this.legend.verticalAlignment == 2 ? getHeight() - height - this.legend.yOffset : this.legend.yOffset;
        for (int i = 0; i < set.entries.size() && !set.colors.isEmpty(); i++) {
            this.slicePaint.setColor(((Number) set.colors.get(i % set.colors.size())).intValue());
            canvas.drawRect(x, y + i * lineHeight, x + form, y + i * lineHeight + form, this.slicePaint);
            canvas.drawText(label(set.entries.get(i)), x + form * 1.5F, y + i * lineHeight + form / 2F + this.legend.textSize / 3F, this.valuePaint);
        }
        this.valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private static String label(Object entry) {
        return entry instanceof PieEntry && ((PieEntry) entry).getLabel() != null ? ((PieEntry) entry).getLabel() : "";
    }
}

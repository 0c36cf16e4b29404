// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Bars, one slot per x index, scaled between the left axis' minimum and maximum (or the data's),
 * with the value written above each bar and the label under its slot. Zooming is not offered, so
 * the zoom switches are only kept.
 */
public class BarChart extends Chart<BarData> {

    private final YAxis axisLeft = new YAxis();
    /**
     * Callers can set this axis, but it is never drawn or read here, unlike the library's bar
     * chart, which also draws a right axis unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
        invalidate();
    }

    /** Draws a grey shadow over each bar's full height. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        float valueSize = dp(data.getValueTextSize());
        float labelSize = dp(10);
        float left = getPaddingLeft() + dp(28);
        float right = getWidth() - getPaddingRight() - dp(8);
        float top = getPaddingTop() + valueSize + dp(6);
        float bottom = getHeight() - getPaddingBottom() - labelSize - dp(8);
        if (right <= left || bottom <= top) {
            return;
        }

        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        int slots = data.getXVals().size();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
                slots = Math.max(slots, e.getXIndex() + 1);
            }
        }
        float min = axisLeft.getAxisMinValue() != null ? axisLeft.getAxisMinValue() : Math.min(0f, dataMin);
        float max = axisLeft.getAxisMaxValue() != null ? axisLeft.getAxisMaxValue() : Math.max(dataMax, min + 1f);
        if (max <= min) {
            max = min + 1f;
        }
        float base = Math.max(min, Math.min(max, 0f));

        // axis line and its end values
        fill.setColor(Color.GRAY);
        fill.setStrokeWidth(dp(1));
        canvas.drawLine(left, top, left, bottom, fill);
        canvas.drawLine(left, bottom, right, bottom, fill);
        text.setColor(Color.DKGRAY);
        text.setTextSize(labelSize);
        text.setTextAlign(Paint.Align.RIGHT);
        // Only the axis' two end values are written here; the library labels several steps along
        // the axis and draws grid lines.
        canvas.drawText(format(null, max), left - dp(3), top + labelSize / 2, text);
        canvas.drawText(format(null, min), left - dp(3), bottom, text);

        float slot = (right - left) / Math.max(1, slots);
        for (BarDataSet set : data.getDataSets()) {
            float barWidth = slot * (1f - set.getBarSpacePercent() / 100f);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float x0 = left + e.getXIndex() * slot + (slot - barWidth) / 2f;
                float x1 = x0 + barWidth;
                if (drawBarShadow) {
                    fill.setColor(0x22000000);
                    canvas.drawRect(x0, top, x1, bottom, fill);
                }
                float value = base + (Math.max(min, Math.min(max, e.getVal())) - base) * getPhaseY();
                float yValue = y(value, min, max, top, bottom);
                float yBase = y(base, min, max, top, bottom);
                fill.setColor(set.getColor(i));
                canvas.drawRect(x0, Math.min(yValue, yBase), x1, Math.max(yValue, yBase), fill);

                text.setColor(drawValueAboveBar ? Color.DKGRAY : Color.WHITE);
                text.setTextSize(valueSize);
                text.setTextAlign(Paint.Align.CENTER);
                float ty = drawValueAboveBar ? yValue - dp(3) : yValue + valueSize + dp(2);
                canvas.drawText(format(data.getValueFormatter(), e.getVal()), (x0 + x1) / 2f, ty, text);
            }
        }

        text.setColor(Color.DKGRAY);
        text.setTextSize(labelSize);
        text.setTextAlign(Paint.Align.CENTER);
        List<String> labels = data.getXVals();
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(String.valueOf(labels.get(i)), left + (i + 0.5f) * slot, bottom + labelSize + dp(3), text);
        }
    }

    private static float y(float value, float min, float max, float top, float bottom) {
        return bottom - (value - min) / (max - min) * (bottom - top);
    }
}

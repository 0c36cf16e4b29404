// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Slices sized by value, drawn clockwise from the top, each with its value (or its share of the
 * total in percent) and, if asked, its label; an optional hole in the middle. Turning the pie by
 * touch is not offered, so that switch is only kept.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows each slice's share of the total (in percent) in place of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Writes each slice's label on it. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** The hole's radius, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** The radius of the see-through ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        boolean legend = getLegend().isEnabled();
        float legendHeight = legend ? dp(14) * data.getXVals().size() : 0f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float radius = Math.min(width, height) / 2f - dp(4);
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = 0f;
        for (PieDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                total += Math.max(0f, e.getVal());
            }
        }
        if (total <= 0f) {
            return;
        }
        float valueSize = dp(data.getValueTextSize());
        float angle = -90f;
        for (PieDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float sweep = Math.max(0f, e.getVal()) / total * 360f * getPhaseY();
                fill.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, fill);

                float mid = (float) Math.toRadians(angle + sweep / 2f);
                float inner = drawHole ? radius * holeRadiusPercent / 100f : 0f;
                float at = (inner + radius) / 2f;
                float tx = cx + (float) Math.cos(mid) * at;
                float ty = cy + (float) Math.sin(mid) * at;
                float shown = usePercentValues ? e.getVal() / total * 100f : e.getVal();
                text.setColor(Color.WHITE);
                text.setTextSize(valueSize);
                text.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format(data.getValueFormatter(), shown), tx, ty, text);
                if (drawSliceText) {
                    canvas.drawText(label(data, e), tx, ty + valueSize + dp(2), text);
                }
                angle += sweep;
            }
        }

        if (drawHole) {
            if (transparentCircleRadiusPercent > holeRadiusPercent) {
                fill.setColor(0x64FFFFFF);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, fill);
            }
            fill.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, fill);
        }

        if (legend) {
            text.setColor(Color.DKGRAY);
            text.setTextSize(dp(10));
            text.setTextAlign(Paint.Align.LEFT);
            float y = cy + radius + dp(16);
            for (PieDataSet set : data.getDataSets()) {
                List<Entry> entries = set.getEntries();
                for (int i = 0; i < entries.size(); i++) {
                    fill.setColor(set.getColor(i));
                    float x = getPaddingLeft() + dp(4);
                    canvas.drawRect(x, y - dp(8), x + dp(8), y, fill);
                    canvas.drawText(label(data, entries.get(i)), x + dp(12), y, text);
                    y += dp(14);
                }
            }
        }
    }

    private static String label(PieData data, Entry e) {
        List<String> labels = data.getXVals();
        int x = e.getXIndex();
        return x >= 0 && x < labels.size() ? labels.get(x) : "";
    }
}

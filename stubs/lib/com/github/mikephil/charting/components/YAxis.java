// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.components;

/** A value axis. Without a set minimum or maximum the chart takes them from its data. */
public class YAxis {

    private Float minValue;
    private Float maxValue;

    public void setAxisMinValue(float min) {
        minValue = min;
    }

    public void setAxisMaxValue(float max) {
        maxValue = max;
    }

    /** The set minimum, or null. */
    public Float getAxisMinValue() {
        return minValue;
    }

    /** The set maximum, or null. */
    public Float getAxisMaxValue() {
        return maxValue;
    }
}

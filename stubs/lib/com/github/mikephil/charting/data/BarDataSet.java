// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.data;

import java.util.List;

/** The bars of a bar chart. */
public class BarDataSet extends DataSet<BarEntry> {

    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** The share of each bar's slot left empty, in percent (0 to 100). */
    public void setBarSpacePercent(float percent) {
        barSpacePercent = Math.max(0f, Math.min(100f, percent));
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}

// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.data;

import java.util.List;

/** The data of a bar chart: one label per x index and a set of bars. */
public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}

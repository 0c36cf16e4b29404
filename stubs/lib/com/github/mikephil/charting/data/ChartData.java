// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a chart shows: labels by x index, data sets, and how their values are written. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> xVals;
    private final List<T> dataSets = new ArrayList<>();
    private float valueTextSize = 10f;
    private ValueFormatter valueFormatter;

    protected ChartData(List<String> xVals, T dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : new ArrayList<String>(xVals);
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    /** The labels, by x index. */
    public List<String> getXVals() {
        return Collections.unmodifiableList(xVals);
    }

    public List<T> getDataSets() {
        return Collections.unmodifiableList(dataSets);
    }

    /** Text size of the drawn values, in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter set, or null. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The number of entries of all sets. */
    public int getEntryCount() {
        int n = 0;
        for (T set : dataSets) {
            n += set.getEntryCount();
        }
        return n;
    }
}

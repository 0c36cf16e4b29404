// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Entries drawn together, with a label and colours (used in turn, entry by entry). */
public abstract class DataSet<T extends Entry> {

    private static final int DEFAULT_COLOR = 0xFF8C8C8C;

    private final List<T> entries;
    private final String label;
    private int[] colors = {DEFAULT_COLOR};

    protected DataSet(List<T> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<T>() : new ArrayList<T>(yVals);
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors == null || colors.length == 0 ? new int[]{DEFAULT_COLOR} : colors.clone();
    }

    /** The colour of the entry at this position in the set. */
    public int getColor(int index) {
        return colors[Math.abs(index) % colors.length];
    }

    public List<T> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getLabel() {
        return label;
    }
}

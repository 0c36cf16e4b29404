// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.formatter;

/** Turns a value into the text drawn beside it. */
public interface ValueFormatter {
    String getFormattedValue(float value);
}

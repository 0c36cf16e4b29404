// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.utils;

/** Ready-made colour lists for data sets. */
public final class ColorTemplate {

    /** Five strong colours: red, orange, yellow, green, blue. */
    public static final int[] COLORFUL_COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5
    };

    private ColorTemplate() {
    }
}

// Stand-in for the MPAndroidChart library (2.x API), written for this project.
package com.github.mikephil.charting.components;

/** The chart's key of colours and labels; drawn only while enabled. */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

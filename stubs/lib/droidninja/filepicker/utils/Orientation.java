// Stand-in for the droidninja FilePicker library, written for this project.
package droidninja.filepicker.utils;

import android.content.pm.ActivityInfo;

/** The screen orientation the picker screen asks for. */
public enum Orientation {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    PORTRAIT_ONLY(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE_ONLY(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    private final int activityOrientation;

    Orientation(int activityOrientation) {
        this.activityOrientation = activityOrientation;
    }

    /** The matching {@code ActivityInfo.SCREEN_ORIENTATION_*} value. */
    public int getActivityOrientation() {
        return activityOrientation;
    }
}

// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for this project.
package com.theartofdev.edmodo.cropper;

/** Holds the crop options the app names; the cropping itself is done by {@link CropImageActivity}. */
public final class CropImageView {

    /** When to draw the thirds grid over the crop frame. The stand-in crops without a frame. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    private CropImageView() {
    }
}

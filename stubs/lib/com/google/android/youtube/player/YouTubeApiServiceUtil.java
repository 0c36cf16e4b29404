// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

import android.content.Context;

/** Tells whether the player service is there; the stand-in player always is. */
public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SUCCESS;
    }
}

// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity a {@link YouTubePlayerView} lives in. The stand-in player needs nothing from it. */
public class YouTubeBaseActivity extends Activity {
}

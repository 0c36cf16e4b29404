// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

/** A video player handed out by a {@link Provider} once it is ready. */
public interface YouTubePlayer {

    /** Makes players. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told whether a {@link Provider} could make a player. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** How much of the player's own controls is shown. */
    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    /** Readies a video without starting it. */
    void cueVideo(String videoId);

    /** Readies a video and starts it. */
    void loadVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreen(boolean fullscreen);
}

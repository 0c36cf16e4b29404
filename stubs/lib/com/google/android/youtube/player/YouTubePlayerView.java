// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where the video would play. Playing needs the YouTube app, another program, so this view stands
 * in: {@link #initialize} answers (on the main thread, after the caller's current work, as a real
 * service would) with a player that records the videos it is given and shows the cued id as text.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;
    private StandInPlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setText("YouTube player (stand-in)");
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        if (player == null) {
            player = new StandInPlayer();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // nothing is kept across activity restarts, so a player is never "restored"
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** The player handed out by {@link #initialize}, or null before that. */
    public StandInPlayer getPlayer() {
        return player;
    }

    /** The text the view shows in place of the video. */
    public CharSequence getScreenText() {
        return screen.getText();
    }

    /** The player this view hands out: it keeps what it is told. */
    public final class StandInPlayer implements YouTubePlayer {
        private final List<String> cued = new ArrayList<>();
        private final List<String> loaded = new ArrayList<>();
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private boolean fullscreen;

        @Override
        public void cueVideo(String videoId) {
            cued.add(videoId);
            screen.setText("Video " + videoId + " (cued)");
        }

        @Override
        public void loadVideo(String videoId) {
            loaded.add(videoId);
            screen.setText("Video " + videoId + " (playing)");
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        public List<String> getCuedVideoIds() {
            return Collections.unmodifiableList(cued);
        }

        public List<String> getLoadedVideoIds() {
            return Collections.unmodifiableList(loaded);
        }

        public PlayerStyle getPlayerStyle() {
            return style;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }
    }
}

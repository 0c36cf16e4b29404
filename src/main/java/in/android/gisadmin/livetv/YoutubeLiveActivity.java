/*
 * Plays one YouTube video whose id and title arrive as the Intent extras "video_id" and "VTitle".
 * onCreate finds the views, then sets the title and starts the player's initialization with a key
 * taken from resources. On success the player goes fullscreen and cues the video. On a
 * user-recoverable failure an error dialog is shown, and its result returns through
 * onActivityResult, which starts the initialization again.
 */
package in.android.gisadmin.livetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;

public class YoutubeLiveActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private String TAG = "YoutubeLiveAct";
    private String video_id, title;
    private Activity activity = this;
    /**
     * Request code linking the recovery dialog to onActivityResult.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youtube_view;
    private ImageView ivBack;
    private TextView tvTitle;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_live);

        initComponents();
        initVariables();
        setListners();
    }

    @SuppressLint("SetTextI18n")
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        video_id = getIntent().getStringExtra("video_id");
        title = getIntent().getStringExtra("VTitle");
        // An empty title falls back to a generic label, replacing the text initToolbar set.
        if (title.isEmpty()) {
            tvTitle.setText(getString(R.string.live_channels));
        } else {
            tvTitle.setText(title);
        }
        // The result arrives later through onInitializationSuccess or onInitializationFailure on
        // this activity.
        youtube_view.initialize(getResources().getString(R.string.key), this);
    }

    private void initComponents() {
        initToolbar();
        youtube_view = (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.live_channel));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried for any result code, whether or not the user finished the
        // recovery step.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.key), this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youtube_view;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps the video and position it already had, so the setup is done only
        // on a fresh start; cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.setFullscreen(true);
            player.cueVideo(video_id);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            // A failure the user cannot recover from only shows its text in a toast, and the
            // activity stays open.
            String errormessage = String.format(getString(R.string.player_error), result.toString());
            Toast.makeText(this, errormessage, Toast.LENGTH_LONG).show();
        }
    }
}

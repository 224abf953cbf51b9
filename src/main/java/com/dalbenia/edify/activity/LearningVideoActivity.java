/*
 * Plays one YouTube video full screen. The video ID comes from the "VIDEO_URL" extra, and the
 * player is started with a key returned by a native method. If the player fails to start with an
 * error the user can fix, a dialog is shown with request code 1, and onActivityResult retries
 * setup. When the "IsLearning" extra is true, the subject, chapter, topic and resource ids are
 * read at creation and a view log is saved as the activity is destroyed.
 */
package com.dalbenia.edify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.Utility;

public class LearningVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView youTubeView;
    /**
     * Stays null if the launching intent carries no "VIDEO_URL" extra.
     */
    private String VIDEO_URL = "";
    private String subjectGUID = "";
    private int chapterId, topicId, resourceId;
    /**
     * Controls both whether the learning ids are read and whether a view log is written in
     * onDestroy.
     */
    boolean isLearning;

    static {
        // Loads the native library when the class is loaded, before any call to
        // GoogleYoutubeAPIKey.
        System.loadLibrary("keys");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_learning_video);
        VIDEO_URL = getIntent().getStringExtra("VIDEO_URL");
        Bundle extrass = getIntent().getExtras();
        isLearning = extrass.getBoolean("IsLearning",false);
        if (isLearning) {
            subjectGUID = extrass.getString("SubjectGUID", "");
            chapterId = extrass.getInt("ChapterId", 0);
            topicId = extrass.getInt("TopicId", 0);
            resourceId = extrass.getInt("ResourceId", 0);
        }
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        // Setup runs asynchronously and reports back through onInitializationSuccess or
        // onInitializationFailure.
        youTubeView.initialize(GoogleYoutubeAPIKey(), this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            // Request code 1 here must match the check in onActivityResult, which retries setup
            // after the dialog closes.
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), youTubeInitializationResult.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer player, boolean wasRestored) {

        // When the player restores its own state, such as after rotation, the video is not
        // reloaded, so playback is not restarted.
        if (!wasRestored) {
            // The stored value is a full URL; Utility turns it into the bare video ID that
            // loadVideo expects.
            player.loadVideo(Utility.getVideoIDFromYoutubeURL(VIDEO_URL));
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // retry player initialization after the recovery dialog
        if (requestCode == 1) {
            // Setup is retried for request code 1 whatever the result code was.
            getYouTubePlayerProvider().initialize(GoogleYoutubeAPIKey(), this);

        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        if (isLearning)
            Utility.saveVideoViewLog(getApplicationContext(), subjectGUID, chapterId, topicId, resourceId, 1);
        super.onDestroy();
    }

    /**
     * Implemented in the native library loaded by the static block above.
     */
    public native String GoogleYoutubeAPIKey();
}

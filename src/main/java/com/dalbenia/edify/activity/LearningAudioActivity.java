/*
 * Streams an audio resource from a URL with play, pause and close buttons and a seek bar, and can
 * save the file to device storage. setupUI wires the controls and starts async preparation, and
 * onPrepared calls startPlayer, which plays audio and schedules UpdateTime to move the seek bar
 * every 100 ms while playing. The options menu shows a download action only when downloading is
 * allowed and the file is not already saved; downloadFile runs DownloadFileAsync, which writes the
 * stream to disk and then updates that action. mPlayer is set to null whenever it is released, and
 * every handler checks it before use.
 */
package com.dalbenia.edify.activity;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LearningAudioActivity extends AppCompatActivity {
    public TextView mAudioFileName;
    public ImageView mPlayAudio, mPauseAudio, mCloseAudio;
    public SeekBar mSBar;
    public MediaPlayer mPlayer;
    /**
     * oTime is a first-start flag so the seek bar maximum is set only once; sTime and eTime hold
     * the position and duration in milliseconds, the same unit the seek bar uses.
     */
    public int oTime = 0, sTime = 0, eTime = 0;
    /**
     * Created while the activity is being built on the main thread, so the posted UpdateTime runs
     * where it may touch views.
     */
    public Handler hdlr = new Handler();
    public MenuItem downloadItem;
    public TransparentProgressDialog mProgressbar;
    /**
     * isLearning decides whether the resource ids are read in onCreate and whether a view is
     * logged in onDestroy.
     */
    public boolean isLearning;
    public boolean allowDownload;
    public String subjectGUID = "";
    public int chapterId;
    public int topicId;
    public int resourceId;
    public String url = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        Bundle extras = getIntent().getExtras();
        isLearning = extras.getBoolean("IsLearning", false);
        allowDownload = extras.getBoolean("AllowDownload", false);
        if (isLearning) {
            subjectGUID = extras.getString("SubjectGUID", "");
            chapterId = extras.getInt("ChapterId", 0);
            topicId = extras.getInt("TopicId", 0);
            resourceId = extras.getInt("ResourceId", 0);
        }
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        setupUI();
    }

    public final void setupUI() {
        mAudioFileName = (TextView) findViewById(R.id.txv_file_name);
        mPlayAudio = (ImageView) findViewById(R.id.btn_play);
        mPauseAudio = (ImageView) findViewById(R.id.btn_pause);
        mCloseAudio = (ImageView) findViewById(R.id.img_close);
        mSBar = (SeekBar) findViewById(R.id.sbar);
        mCloseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close releases the player for good; play then does nothing, because its handler
                // needs a non-null mPlayer.
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        });

        mPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    startPlayer();
                }
            }
        });

        mPauseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                // Pausing stops the position updates too, because UpdateTime stops rescheduling
                // itself once isPlaying is false.
                mPauseAudio.setVisibility(View.GONE);
                mPlayAudio.setVisibility(View.VISIBLE);
            }
        });

        mSBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is applied only while playing, and the progress value is used directly
                // as milliseconds. When paused, the drag is ignored, and startPlayer later resets
                // the bar to the real position.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

        String title = getIntent().getStringExtra("Title");
        // The same URL is the stream source and the source of the file name used for downloads.
        url = getIntent().getStringExtra("URL");

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAudioFileName.setText(title);
        try {
            mPlayer = new MediaPlayer();
            // Preparation runs asynchronously and playback starts once it completes. A player that
            // fails, on a bad URL or a network that fails, is released, so play does nothing.
            mPlayer.setDataSource(url);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startPlayer();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, and the player stays null from
                    // then on.
                    mp.release();
                    mPlayer = null;
                    return true;
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public final void startPlayer() {
        // Callers must pass a prepared, non-null player: onPrepared and the play button are the
        // only callers.
        mPlayer.start();
        eTime = mPlayer.getDuration();
        sTime = mPlayer.getCurrentPosition();
        if (oTime == 0) {
            mSBar.setMax(eTime);
            oTime = 1;
        }
        mSBar.setProgress(sTime);
        // Each start posts a new update loop; the loop ends by itself when playback pauses or the
        // player is released.
        hdlr.postDelayed(UpdateTime, 100);
        mPauseAudio.setVisibility(View.VISIBLE);
        mPlayAudio.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The player is stopped and released before the screen closes, so audio does not keep
        // playing past it.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (isLearning) {
            // The view is logged once per screen, on destruction, using the ids read in onCreate.
            Utility.saveFileViewLog(getApplicationContext(), subjectGUID, chapterId, topicId, resourceId, 1);
        }
        // Pending updates are removed before release, so UpdateTime cannot touch a released
        // player.
        hdlr.removeCallbacks(UpdateTime);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    public Runnable UpdateTime = new Runnable() {
        public void run() {
            // The loop reschedules only while playing and returns without posting once the player
            // is paused or null.
            if (mPlayer != null && mPlayer.isPlaying()) {
                sTime = mPlayer.getCurrentPosition();
                mSBar.setProgress(sTime);
                hdlr.postDelayed(this, 100);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_share_main, menu);
        downloadItem = menu.findItem(R.id.action_download);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(false);
        if (downloadItem != null) {
            if (allowDownload) {
                // The file name is the text after the last '/', for example "a/b/lesson1.mp3"
                // gives "lesson1.mp3"; with no '/' the whole URL is used.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                File directory = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
                // An existing file hides the download action, so one that is already saved is not
                // offered again.
                if (directory.exists()) {
                    downloadItem.setVisible(false);
                } else {
                    downloadItem.setVisible(true);
                }
            } else {
                downloadItem.setVisible(false);
            }
        }

        return true;
    }

    public boolean share(MenuItem menuItem) {
        return true;
    }

    /**
     * Both download overloads lead to downloadFile, which checks the network first.
     */
    public boolean download(MenuItem menuItem) {
        downloadFile();
        return true;
    }

    public void download(View view) {
        downloadFile();
    }

    public class DownloadFileAsync extends AsyncTask<String, String, String> {
        public String imageUrl;

        public DownloadFileAsync(String url) {
            imageUrl = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        @Override
        public String doInBackground(String... arg) {
            int count;
            try {
                try {
                    URL url = new URL(imageUrl);
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    // The first connection is used only for the content length; the bytes are read
                    // through a second stream from url.openStream.
                    int lenghtOfFile = conexion.getContentLength();
                    // The target folder is created on first use under the app's download storage
                    // directory.
                    File directory = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                    InputStream input = new BufferedInputStream(url.openStream());
                    File outFile = new File(directory + "/" + fileName);
                    OutputStream output = null;
                    boolean written = false;
                    try {
                        output = new FileOutputStream(outFile);
                        byte data[] = new byte[1024];
                        long total = 0;
                        // The data is copied in 1024-byte chunks until read returns -1 at the end
                        // of the stream.
                        while ((count = input.read(data)) != -1) {
                            total += count; long progress = (total * 100) / lenghtOfFile;
                            output.write(data, 0, count);
                        }
                        output.flush();
                        output.close();
                        written = true;
                    } finally {
                        input.close();
                        if (output != null) {
                            output.close();
                            if (!written) {
                                outFile.delete();
                            }
                        }
                    }
                    return outFile.getAbsolutePath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            File file = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
            // Visibility is decided by checking the disk, so a download whose partial file was
            // deleted still offers the action again.
            if (file.exists()) {
                downloadItem.setVisible(false);
            } else {
                downloadItem.setVisible(true);
            }
            // The message depends only on whether doInBackground returned a path.
            if (result != null) {
                Utility.showInfoDialog(LearningAudioActivity.this, "Downloaded to " + file.getAbsolutePath());
            } else {
                Utility.showInfoDialog(LearningAudioActivity.this, "Download failed");
            }
        }
    }

    public void downloadFile() {
        // Without a connection no task is started, and only the info dialog is shown.
        if (Utility.hasNetworkConnection(getApplicationContext())) {
            new DownloadFileAsync(url).execute();
        } else {
            Utility.showInfoDialog(this, "Please check your internet connection");
        }
    }
}

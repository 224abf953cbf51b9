/*
 * Shows one event's heading, class and at most one attachment, all taken from intent extras.
 * onCreate finds the views, reads the extras, asks for permissions on API 23 and above, then
 * builds the attachment list and binds it to a DetailAdapter. The share menu sends the event text
 * as plain text. onPause stops any player an attachment item holds, and onDestroy releases it.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DetailAdapter;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class DetailEventActivity extends BaseActivity {

    public String displayFileName = "";
    /**
     * All four are read from intent extras. filepath is rewritten by getFileDetails, and the
     * rewritten form is what the share text uses.
     */
    public String className, eventName, createdDate, filepath;
    public TextView mHeadingText, mClassText;
    public Typeface fontMuseo;
    public ExpandedListViewCustom mListViewFilePath;
    /**
     * Owned by this instance, so each screen keeps its own attachments. getFileDetails clears
     * it before filling it.
     */
    public ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_detail);
        getSupportActionBar().setTitle("Event Calendar");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Views are looked up before the extras are read, because the heading and class text are
        // set on them at the end of onCreate.
        setUpIds();
        className = getIntent().getExtras().getString("className");
        eventName = getIntent().getExtras().getString("eventName");
        createdDate = getIntent().getExtras().getString("createdDate");
        filepath = getIntent().getExtras().getString("filepath");
        displayFileName = getIntent().getExtras().getString("DisplayFileName");
        getIntent().getExtras().getString("id");


        // Runtime permission requests only exist from Android 6.0 (API 23), so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
        getFileDetails();

        // Both strings pass through Utility.fromHtml before display.
        mHeadingText.setText(Utility.fromHtml(eventName));
        mClassText.setText(Utility.fromHtml(className));


    }

    public final void setUpIds() {
        mHeadingText = (TextView) findViewById(R.id.event_heading_detail);
        mClassText = (TextView) findViewById(R.id.event_class);
        mHeadingText.setTypeface(fontMuseo);
        mClassText.setTypeface(fontMuseo);

        mListViewFilePath = (ExpandedListViewCustom) findViewById(R.id.listview_event_filepath);
    }

    public void getFileDetails() {
        mFilePathList.clear();
        // A null or blank path leaves the list empty, and no adapter is attached.
        if (filepath != null && filepath.trim().length() > 0) {

            // Backslashes become slashes and spaces become %20 so the path can be used as a URL.
            // For example, "docs\Event Plan.pdf" becomes "docs/Event%20Plan.pdf", and the file
            // name is "Event%20Plan.pdf". With no slash at all, lastIndexOf returns -1 and the
            // whole string is used as the name.
            filepath = filepath.replace("\\", "/");
            filepath = filepath.replace(" ", "%20");
            String mFileName = filepath.substring(filepath.lastIndexOf("/") + 1);

            FilePathModelClass mFilePathModelClass = new FilePathModelClass();
            mFilePathModelClass.setFileName(mFileName);
            mFilePathModelClass.setFilePath(filepath);

            mFilePathModelClass.setDisplayFileName(displayFileName);
            mFilePathList.add(mFilePathModelClass);
        }

        // Since at most one path is given, the adapter receives either one item or is not created.
        if (mFilePathList.size() > 0) {
            DetailAdapter mAdapter = new DetailAdapter(this, this, mFilePathList, "EventCalendar");
            mListViewFilePath.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns result code 565 to the caller and plays a slide-out animation. Every other
        // key returns false without calling the superclass.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent returnIntent = new Intent();
            setResult(565, returnIntent);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            try {
                // The store link is the configured URL prefix followed by this app's package name.
                String playStoreUrl = getResources().getString(R.string.playstore_url) + getApplicationContext().getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareBodyText = "\n" + "Using Learnly :Sample Academy Parent Portal Mobile App\n" + className + "\n" + createdDate + "\n" + eventName + "\n" + filepath + "\n" + "app available at" + "\n" + playStoreUrl;
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Using Learnly :Sample Academy Parent Portal Mobile App ");
                startActivity(Intent.createChooser(sharingIntent, "Share via..."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Even after the share chooser is started, control still falls through to the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the same empty-named preference file used by the other screens.
        SharedPreferences mSharedPref = this.getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserId = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", mUserId);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_DETAIL_EVENT", params);
    }

    @Override
    public void onPause() {
        // Players are paused and each item returns to its thumbnail view. Nothing restarts
        // playback on resume.
        resetVideos();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Players are released here because the list items keep references to their views after
        // the activity ends.
        releaseVideos();
        super.onDestroy();
    }

    public final void resetVideos() {
        for (FilePathModelClass item : mFilePathList) {
            // Items that have no player view, or whose view has no player attached, are skipped,
            // so entries without video pass through unchanged.
            if (item.getPlayerView() != null) {
                if (item.getPlayerView().getPlayer() != null) {
                    item.getPlayerView().getPlayer().setPlayWhenReady(false);
                    item.getDownloadImage().setVisibility(View.VISIBLE);
                    item.getImage().setVisibility(View.VISIBLE);
                    item.getVideoView().setVisibility(View.GONE);
                    item.getPlayerView().setVisibility(View.GONE);
                }
            }
        }
    }

    public final void releaseVideos() {
        for (FilePathModelClass item : mFilePathList) {
            if (item.getPlayerView() != null) {
                if (item.getPlayerView().getPlayer() != null) {
                    item.getPlayerView().getPlayer().release();
                    item.getDownloadImage().setVisibility(View.VISIBLE);
                    item.getImage().setVisibility(View.VISIBLE);
                    item.getVideoView().setVisibility(View.GONE);
                    item.getPlayerView().setVisibility(View.GONE);
                }
            }
        }
    }
}

/*
 * Shows one HTML note, passed in the "Description" intent extra, in a full-screen web view titled
 * "Note". setUpIds reads the ids and the HTML, configures the web view and loads the HTML; a
 * progress dialog opened in onCreate stays until the page finishes loading.
 * Utility.saveNoteViewLog is called with flag 0 on each resume and flag 1 on destroy, using the
 * same subject, chapter, topic and note ids.
 */
package com.dalbenia.edify.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.Utility;

import java.io.UnsupportedEncodingException;

public class LearningTopicDataActivity extends AppCompatActivity {

    public Context context;
    public WebView mWebView;
    public SharedPreferences mSharedPref;
    public ProgressDialog mProgress;
    public String studentEnrollmentId="0",subjectGUID="";
    public int chapterId,topicId;
    public AppCompatActivity myActivity;

    /**
     * Read from the "Id" extra, 0 when absent, and sent to both note view log calls.
     */
    public int id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topic_description);
        context = getApplicationContext();
        myActivity = LearningTopicDataActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Note");
        // Shown before the web view exists and dismissed by onPageFinished or, failing that, in
        // onDestroy.
        mProgress = ProgressDialog.show(myActivity, "",
                "Please wait for a moment...");
        setUpIds();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setUpIds()
    {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey",studentEnrollmentId);
        Bundle data = getIntent().getExtras();
        subjectGUID = data.getString("SubjectGUID","");
        chapterId = data.getInt("ChapterId",0);
        topicId = data.getInt("TopicId",0);
        id = data.getInt("Id",0);
        String desc = data.getString("Description","");
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Delegates to the default handling of JavaScript alerts.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Back key navigates the web view history first
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                // When the page has no history, the key falls through to normal back handling and
                // closes the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });

        // The same settings as the topic content screen, including the 40px default font, so the
        // note renders at the same scale.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.getAllowContentAccess();
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultFontSize(40);
        settings.setDefaultTextEncodingName("utf-8");
        // Base64 keeps characters such as '#' and '%' in the note HTML from being read as URL
        // syntax.
        try {
            String html = Base64.encodeToString(desc.getBytes("UTF-8"), Base64.DEFAULT);
            mWebView.loadData(html, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key and closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_LEARNING_TOPIC_CONTENT", params);
        Utility.saveNoteViewLog(context, subjectGUID, chapterId, topicId, id, 0);
    }

    @Override
    public void onDestroy() {
        // The log with flag 1 is sent before the dialog is dismissed and before the activity is
        // torn down.
        Utility.saveNoteViewLog(context, subjectGUID, chapterId, topicId, id, 1);
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        super.onDestroy();
    }
}

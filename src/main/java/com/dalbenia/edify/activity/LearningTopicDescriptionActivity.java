/*
 * Shows one learning topic's HTML description in a WebView and records that the student viewed it.
 * onCreate shows a blocking progress dialog, stamps the start time and calls setUpIds, which reads
 * the student id from preferences and the topic details from the launching intent, then loads the
 * description. The WebViewClient closes that dialog when the page finishes loading. Each onResume
 * logs an analytics event and, when online, posts a view-log record to the server. The options
 * menu opens the notes screen for the same topic.
 */
package com.dalbenia.edify.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningTopicDescriptionActivity extends AppCompatActivity {

    public Context context;
    public WebView mWebView;
    public AppCompatActivity myActivity;
    public int chapterId, topicId;
    /**
     * startDate is set once in onCreate and endDate is cleared on every resume, so each view-log
     * request carries the original open time and an empty end time.
     */
    public String topicName = "", subjectGUID = "", subTopic = "", studentEnrollmentId="0", startDate = "", endDate = "";
    /**
     * Shown in onCreate and shared by the page-finished callback and onDestroy, which both close
     * it only if it is still showing.
     */
    public ProgressDialog mProgress;
    public SharedPreferences mSharedPref;
    public SimpleDateFormat sdf;

    public LearningTopicDescriptionActivity(){
        new ArrayList<String>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topic_description);

        context = getApplicationContext();
        myActivity = this;
        new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mProgress = ProgressDialog.show(myActivity, "","Please wait for a moment..." ) ;

        // A 12-hour clock with an AM/PM marker and a fixed US locale, so 15:05:09 is written as
        // 03:05:09 PM whatever the device language.
        sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        startDate = sdf.format(new Date());

        setUpIds();
    }

    public final void setUpIds()
    {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Keeps the "0" default when no enrollment id has been stored.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);

        // getExtras is used without a null check, so this screen must be started with extras.
        // Missing ints become 0 and missing strings become empty.
        Bundle bundle = getIntent().getExtras();
        chapterId = bundle.getInt("ChapterId", 0);
        bundle.getString("SubjectName", "");
        subjectGUID = bundle.getString("SubjectGUID", "");
        subTopic = bundle.getString("SubTopic", "");
        topicId = bundle.getInt("TopicId", 0);
        topicName = bundle.getString("TopicName", getResources().getString(R.string.app_name));

        // The description is an HTML fragment that is placed inside the body without escaping.
        String mTopicInfo = bundle.getString("Description", "");

        getSupportActionBar().setTitle(topicName);
        getSupportActionBar().setSubtitle(subTopic);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets every link open inside this WebView instead of being handed
                // to another app.
                return false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog shown in onCreate once the description has rendered.
                if (mProgress.isShowing()) mProgress.dismiss();
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back first walks the WebView's own history. When there is nothing to go back to,
                // returning false lets the activity handle Back and close the screen.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()){
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are on so scripts in the description HTML can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.getAllowContentAccess();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Overview mode with a wide viewport zooms out to fit the page width, and pinch zoom stays
        // available without the on-screen buttons.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultFontSize(50);
        webSettings.setDefaultTextEncodingName("utf-8");

        try
        {
            String styles = "<html><head>" +
                    "<style>" +
                    "@font-face {" +
                        "font-family: 'roboto';" +
                        "src: url('file:///android_asset/Roboto-Regular.ttf');"+
                    "}" +
                    "body {" +
                        "font-family: 'roboto';"+
                    "}" +
                    "</style></head>" +

                    "<body>";

            String pull = styles + mTopicInfo + "</body></html>";

            // The page is passed as base64 so characters such as '#' or '%' in the HTML are not
            // read as URL escapes by loadData.
            String encodedHtml = Base64.encodeToString(pull.getBytes("UTF-8"), Base64.DEFAULT);
            mWebView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");

        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is supported on every Java platform, so this branch is reached only in theory.
            // If it ran, nothing would load and the progress dialog would stay up until onDestroy.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.learning_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up leaves the screen directly and skips the WebView's back history, unlike the
                // Back key handled above.
                super.onBackPressed();
                return true;

            case R.id.action_note:
                // These extra keys match the ones LearningTopicNoteActivity reads in its setUpIds.
                Intent intent = new Intent(context, LearningTopicNoteActivity.class);
                intent.putExtra("TopicId", topicId);
                intent.putExtra("TopicName", topicName);
                intent.putExtra("SubjectGUID", subjectGUID);
                intent.putExtra("ChapterId", chapterId);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        String authUser = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", authUser);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_TOPIC_CONTENT", params);

        // Clears endDate each time the screen returns to the foreground, before the view log is
        // sent.
        endDate = "";

        if (Utility.hasNetworkConnection(context))
        {
            // Runs on every resume, so returning from the notes screen posts another view record
            // with the same startDate.
            saveSubjectTopicsViewLog();
        }
        else
        {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
        super.onDestroy();
    }

    public final void saveSubjectTopicsViewLog()
    {
        // Form fields for the view log. The key names, including the lower-case "endDate", are
        // sent exactly as written here.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("StudentEnrollmentID", studentEnrollmentId);
        map.put("SubjectSyllabusID", String.valueOf(chapterId));
        map.put("TopicID", String.valueOf(topicId));
        map.put("StartDate", startDate);
        map.put("endDate", endDate);
        map.put("apikey", Utility.getSchoolApiKey(context));

        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        final retrofit2.Call<String> call = apiService.SaveSubjectTopicsViewLog(map);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A successful save shows nothing. Only an empty body or a failed call shows the
                // shared alert.
                if (response == null || response.body() == null)
                {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Utility.showAlertDialog(myActivity);
            }
        });
    }
}

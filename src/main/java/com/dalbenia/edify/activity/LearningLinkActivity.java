/*
 * Shows one web page, whose address and title come from the launching intent, in a WebView with
 * JavaScript, DOM storage, cookies and zoom turned on. A progress dialog is shown just before the
 * load and is dismissed when a page finishes loading or the activity stops. Links whose scheme is
 * not http or https go to WebViewActivity instead of loading here. When the IsLearning extra is
 * true, the subject and resource ids are kept and a link-view log is saved through
 * Utility.saveLinkViewLog when the activity is destroyed. Each resume sends a Firebase analytics
 * event carrying the stored username.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

public class LearningLinkActivity extends AppCompatActivity {

    public Context context;
    public TransparentProgressDialog mProgressbar;
    public WebView wv;
    /**
     * isLearning and the id fields below are filled only when the IsLearning extra is true;
     * otherwise the ids stay 0, subjectGUID stays empty, and onDestroy skips the view log.
     */
    public boolean isLearning;
    public int chapterId;
    public int topicId;
    public int resourceId;
    public String subjectGUID = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learning_link);
        context = this;
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and the reads below would then throw.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("Path","");
        String title = bundle.getString("Title","");
        isLearning = bundle.getBoolean("IsLearning",false);

        if(isLearning){
            subjectGUID = bundle.getString("SubjectGUID","");
            chapterId = bundle.getInt("ChapterId",0);
            topicId = bundle.getInt("TopicId",0);
            resourceId = bundle.getInt("ResourceId",0);
        }

         WebViewClient yourWebClient = new WebViewClient() {
             @Override
             public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                 // The builder is given the activity rather than the application context because a
                 // dialog needs an activity window to show in.
                 AlertDialog.Builder builder = new AlertDialog.Builder(LearningLinkActivity.this);
                 String message = "SSL Violation Error!,Do you want to proceed?";
                 builder.setMessage(message);
                 builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialogInterface, int i) {
                           handler.cancel();
                     }
                 });
                 builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialogInterface, int i) {
                           handler.cancel();
                     }
                 });
                 final AlertDialog dialog = builder.create();
                 dialog.show();
             }
             // Other WebViewClient methods
             @Override
             public void onPageStarted(WebView view, String url, Bitmap favicon) {
                 super.onPageStarted(view, url, favicon);
             }

             @Override
             public void onPageFinished(WebView view, String url) {
                 super.onPageFinished(view, url);
                 // The null and isShowing checks let this run safely more than once, since
                 // onPageFinished can fire again for later navigations after the dialog is gone.
                 if(mProgressbar != null && mProgressbar.isShowing()){
                     mProgressbar.dismiss();
                 }
             }

             @Override
             public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                 // Non-http(s) links are handed to WebViewActivity; true means the WebView does not load them itself
                 String requestUrl = request.getUrl().toString();
                 // For example, a "tel:" link fails both prefix checks and is sent to
                 // WebViewActivity with true returned, while an "https:" link returns false and
                 // loads in this WebView.
                 if (!requestUrl.startsWith("http:") && !requestUrl.startsWith("https:")) {
                     Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                     intent.putExtra("URL",requestUrl);
                     intent.putExtra("Title","Learning");
                     // startActivity here is the enclosing activity's method, so the application
                     // context used to build the intent does not change how the screen is
                     // launched.
                     startActivity(intent);
                     return true;
                 }else {
                     return false;
                 }
             }
         };

        WebChromeClient yourWebChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        };
        // This assumes the activity theme provides a support action bar; getSupportActionBar
        // returns null otherwise.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        wv = (WebView) findViewById(R.id.webview);
        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from Lollipop on, so older devices get just the
        // general cookie setting above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true);
        }
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.getAllowContentAccess();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setBuiltInZoomControls(true);

        wv.setWebViewClient(yourWebClient);
        wv.setWebChromeClient(yourWebChromeClient);
        // The dialog goes up before loadUrl so that it covers the first load; onPageFinished or
        // onStop takes it down.
        if(mProgressbar != null && !mProgressbar.isShowing()){
            mProgressbar.show();
        }
        // If the Path extra is missing, url is the empty default passed to getString.
        wv.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar acts the same as the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // The username is empty if it was never saved, and the event is still logged with that
        // empty value.
        String username = sharedPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_LEARNING_LINKS", bundle);
    }

    @Override
    public void onDestroy() {
        // The log is written only when this instance is destroyed, using the ids read in onCreate.
        if(isLearning){
            Utility.saveLinkViewLog(context,subjectGUID,chapterId,topicId,resourceId,1);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Dismissing on stop keeps the dialog from outliving the visible activity; a later
        // onPageFinished then finds it not showing and does nothing.
        if(mProgressbar != null && mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

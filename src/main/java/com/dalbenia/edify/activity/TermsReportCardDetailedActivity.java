/*
 * Opens a server-rendered report card in a WebView. onCreate builds the base URL from the
 * payonline_url string resource and shows a blocking progress dialog, then setUpIds reads the
 * term, evaluation, test, part and year values from the intent extras and the enrollment ID from
 * shared preferences, appends them as query parameters and loads the page. The dialog closes when
 * a page finishes loading or when the activity is destroyed. The hardware back key steps through
 * the WebView history before it leaves the screen.
 */
package com.dalbenia.edify.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;

public class TermsReportCardDetailedActivity extends AppCompatActivity {
    public Context context;
    public String reportCardUrl = "";
    public ProgressDialog mProgress;
    public WebView mreportCardView;
    public int scolastic = 0,partId=0;
    public String testNameStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_report_card_detailed);

        context = getApplicationContext();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Ends with "?" so that setUpIds can append the first parameter directly.
        reportCardUrl = getString(R.string.payonline_url) + "/CCE/CCEReportCard_App_Silver?";

        // Stays up until onPageFinished or onDestroy dismisses it.
        mProgress = ProgressDialog.show(TermsReportCardDetailedActivity.this, "",
                "Please wait for a moment...");
        setUpIds();
    }

    public final void setUpIds() {
        SharedPreferences sp = context.getSharedPreferences("", MODE_PRIVATE);
        Bundle data = getIntent().getExtras();

        int termId = data.getInt("TermId", 0);
        String evaluationId = data.getString("EvaluationId", "0");
        scolastic = data.getInt("type",0);
        testNameStr = data.getString("test_name", "0");
        partId = data.getInt("part_id",0);
        int academic_year_id = data.getInt("academic_year_id", 0);
        String termsName = data.getString("TermName", "Evaluation Report Card");

        getSupportActionBar().setTitle("" + termsName);

        String branchSectionId = sp.getString("BranchSectionIDKey", "0");
        // parseInt throws NumberFormatException if the stored text is not a whole number; the
        // default "0" gives 0.
        int branchSectionID = Integer.parseInt(branchSectionId);
        String studentEnrollmentID = sp.getString("studentEnrollmentIdKey", "0");
        int studentEnrollmentID1 = Integer.parseInt(studentEnrollmentID);

        mreportCardView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mreportCardView.getSettings();
        // JavaScript and DOM storage let the page's scripts run; wide viewport with overview mode
        // fits the page to the screen width, and built-in zoom allows pinching without on-screen
        // buttons.
        webSettings.setJavaScriptEnabled(true);
        webSettings.getAllowContentAccess();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        mreportCardView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("url$$:: ", url);
                super.onPageStarted(view, url, favicon);
            }

            // This can fire for every page or redirect, so the isShowing check keeps later calls
            // harmless.
            public void onPageFinished(WebView view, String url) {
                Log.d("url@@:: ", url);
                if (mProgress != null && mProgress.isShowing())
                    mProgress.dismiss();
            }

        });
        // Back is consumed only while the WebView has history; otherwise it returns false and the
        // normal back handling runs.
        mreportCardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                        && mreportCardView.canGoBack()) {
                    mreportCardView.goBack();
                    return true;
                }
                return false;
            }
        });


        WebChromeClient wvc = new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {


                return super.onJsAlert(view, url, message, result);
            }
        };

        mreportCardView.setWebChromeClient(wvc);

        // Example: enrollment 1523, year 7, term 2, evaluation "4", test "UT1", part 3 and type 1
        // give
        // "...?StudentEnrollmentID=1523&AcademicYearID=7&TermID=2&Head=1&WithScholastic=0&CCEvaluationID=4&ScholTestName=UT1&Partid=3&IsScholval=1".
        reportCardUrl = reportCardUrl + "StudentEnrollmentID=" + String.valueOf(studentEnrollmentID1) +
                "&AcademicYearID=" + String.valueOf(academic_year_id) + "&TermID=" + String.valueOf(termId) +
                "&Head=1&WithScholastic=0&CCEvaluationID=" + evaluationId +
                "&ScholTestName="+testNameStr +"&Partid="+partId+"&IsScholval="+scolastic;

        Log.e("reportCardUrl", "========" + reportCardUrl);

        mreportCardView.loadUrl(reportCardUrl);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button goes straight to the activity's back handling, so unlike the
                // hardware back key it does not step back through the WebView history first.
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("", MODE_PRIVATE);
        String userName = sp.getString("usernamekey", "");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so that it does not outlive the activity's window.
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        super.onDestroy();
    }
}

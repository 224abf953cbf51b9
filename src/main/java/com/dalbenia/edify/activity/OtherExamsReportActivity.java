package com.dalbenia.edify.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;

/**
 * the web portal's report of the other exams picked (extras Examination_IDs, comma-joined, and ExamName,
 * the title), for the current child
 */
public class OtherExamsReportActivity extends AppCompatActivity {

    public WebView mReportView;
    public String reportUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_report_card_detailed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("ExamName"));

        String studentEnrollmentId = getSharedPreferences("", Context.MODE_PRIVATE).getString("studentEnrollmentIdKey", "0");
        reportUrl = getString(R.string.payonline_url) + "/Exams/OtherExamsReport_App?StudentEnrollmentID=" + studentEnrollmentId
                + "&ExaminationIDs=" + getIntent().getStringExtra("Examination_IDs");

        mReportView = findViewById(R.id.webview);
        mReportView.getSettings().setJavaScriptEnabled(true);
        mReportView.setWebViewClient(new WebViewClient());
        mReportView.loadUrl(reportUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

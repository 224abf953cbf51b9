/*
 * Builds a report-card address from the intent's term, year and evaluation extras plus the stored
 * student enrollment id, and shows that page in an embedded WebView with JavaScript turned on. The
 * Up arrow closes the screen.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;

/**
 * the web portal's report of one evaluation of a term (extras TermId, AcademicYearId, TermName,
 * EvaluationId, Evaluation), for the current child
 */
public class EvaluationReportCardActivity extends AppCompatActivity {

    public WebView mReportView;
    public String reportCardUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_report_card_detailed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle data = getIntent().getExtras();
        // getExtras() must be non-null here, so the screen must be started with extras; a missing
        // name shows as an empty part, e.g. " - Unit Test".
        getSupportActionBar().setTitle(data.getString("TermName", "") + " - " + data.getString("Evaluation", ""));

        // With no stored enrollment id the default "0" is used, and the query then carries
        // StudentEnrollmentID=0.
        String studentEnrollmentId = getSharedPreferences("", Context.MODE_PRIVATE).getString("studentEnrollmentIdKey", "0");
        // Missing int extras become 0 and a missing EvaluationId becomes "0", so every query
        // parameter is present even when extras are absent.
        reportCardUrl = getString(R.string.payonline_url) + "/CCE/CCEEvaluationReportCard_App?StudentEnrollmentID=" + studentEnrollmentId
                + "&AcademicYearID=" + data.getInt("AcademicYearId", 0) + "&TermID=" + data.getInt("TermId", 0)
                + "&CCEvaluationID=" + data.getString("EvaluationId", "0");

        mReportView = findViewById(R.id.webview);
        mReportView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view rather than in a
        // browser.
        mReportView.setWebViewClient(new WebViewClient());
        mReportView.loadUrl(reportCardUrl);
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

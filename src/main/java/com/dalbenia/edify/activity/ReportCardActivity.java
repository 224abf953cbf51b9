/*
 * Shows a student's term report card as a web page and lets the user save it as a PDF. The page is
 * loaded in a WebView with enrolment, year and term in the query string. When the page starts a
 * download, a script is injected that reads the blob and sends it back as base64 through the
 * JavaScript interface named "app". That data sits in the static base64String until the download
 * icon is tapped; it is then decoded into a timestamped PDF under the app's external downloads
 * directory and opened through a FileProvider. The static fields are shared by every instance, so
 * onCreate resets the data and onDestroy clears the activity reference.
 */
package com.dalbenia.edify.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class ReportCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so that the nested JavaScriptInterface and dialogs can reach it; onDestroy clears it
     * only when it still points at the instance being destroyed.
     */
    public static AppCompatActivity myActivity;
    public Context context;
    public SharedPreferences mSharedPref;
    public ProgressDialog mProgress;
    public ImageView mEmail, mDownload;
    public WebView mreportCardView;
    public String reportCardUrl = "";
    public int studentEnrollmentId;
    public int term;
    /**
     * Holds the last PDF received from the page, with any data-URL prefix removed; an empty string
     * means nothing has been received yet.
     */
    public static String base64String = "";
    public String yearId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_transaction_receipt);
        context = getApplicationContext();
        myActivity = ReportCardActivity.this;
        // Cleared on each create so the download button cannot save a PDF left over from an
        // earlier report card.
        base64String = "";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // This dialog stays up until the page finishes loading or a download starts.
        mProgress = ProgressDialog.show(myActivity, "", "Please wait for a moment...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
        setUpIds();
    }

    public final void setUpIds() {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPref.edit();
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must exist. A missing year id would be joined into the URL as the text
        // "null", and a missing term defaults to 0.
        yearId = bundle.getString("academicyearId");
        term = bundle.getInt("TermId", 0);
        String title = bundle.getString("TermName", "Report Card");
        getSupportActionBar().setTitle(title);
        int branchSectionId = Integer.parseInt(mSharedPref.getString("BranchSectionIDKey", "0"));
        // The enrolment id is stored as text; a missing key parses as 0.
        studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));
        reportCardUrl = getString(R.string.payonline_url) + "/CCE/CCEReportCard_App_New?";
        mEmail = (ImageView) findViewById(R.id.img_email);
        mDownload = (ImageView) findViewById(R.id.img_download);
        mreportCardView = (WebView) findViewById(R.id.webview);
        mEmail.setVisibility(View.GONE);
        mDownload.setVisibility(View.GONE);
        mEmail.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        WebSettings webSettings = mreportCardView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.getAllowContentAccess();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The name "app" must match the object that the injected script calls as
        // app.getBase64FromBlobData.
        mreportCardView.addJavascriptInterface(new JavaScriptInterface(), "app");
        mreportCardView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mreportCardView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        });
        mreportCardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back keys go to the WebView's history first and reach the activity only when
                // there is no page to go back to.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mreportCardView.canGoBack()) {
                    mreportCardView.goBack();
                    return true;
                }
                return false;
            }
        });
        mreportCardView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        mreportCardView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentlength) {
                mDownload.setVisibility(View.VISIBLE);
                // Loading a "javascript:" URL runs the script in the current page. For a blob URL
                // the script posts the file back through the interface; for any other URL it only
                // logs to the console. The download icon is shown in both cases.
                String mimeString = JavaScriptInterface.getBase64StringFromBlobUrl(url);
                mreportCardView.loadUrl(mimeString);
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }


            }
        });
        // For example, enrolment 123, year "7" and term 2 produce
        // "…/CCE/CCEReportCard_App_New?StudentEnrollmentID=123&AcademicYearID=7&TermID=2&Head=1&WithScholastic=-1".
        mreportCardView.loadUrl(reportCardUrl + "StudentEnrollmentID=" + String.valueOf(studentEnrollmentId) + "&AcademicYearID=" + yearId + "&TermID=" + String.valueOf(term) + "&Head=1&WithScholastic=-1");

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
    public void onClick(View v) {
        // Only the download icon acts; the email icon is registered too but stays hidden.
        if (v == mDownload) {
            try {
                convertBase64StringToPdfAndStoreIt();
            } catch (IOException e) {
                e.printStackTrace();
                Utility.showInfoDialog(myActivity, "Unable to download now!");
            }
        }
    }

    public final void convertBase64StringToPdfAndStoreIt() throws IOException {
        // If the script has not yet returned data, or the page never started a download, the user
        // gets an info dialog and no file is written.
        if (base64String.length() != 0) {

            // The file name comes from the default-locale date-time format, so saves made in
            // different seconds get different names.
            final String timeStamp = DateFormat.getDateTimeInstance().format(new Date());
            final File reportCardPdfFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + timeStamp + ".pdf");
            byte[] pdfAsBytes = Base64.decode(base64String, Base64.DEFAULT);
            FileOutputStream os;
            // The stream opens in overwrite mode, and the finally block closes it even when the
            // write throws; the IOException then reaches onClick.
            os = new FileOutputStream(reportCardPdfFile, false);
            try {
                os.write(pdfAsBytes);
                os.flush();
            } finally {
                os.close();
            }

            if (reportCardPdfFile.exists()) {
                showPdf(reportCardPdfFile.getAbsolutePath());
            }
        } else {
            Utility.showInfoDialog(myActivity, "Unable to download now!");
        }
    }

    /**
     * WebView calls JavascriptInterface methods on its own background thread, not the UI thread,
     * so this class only stores the string.
     */
    public static class JavaScriptInterface {
        @JavascriptInterface
        public void getBase64FromBlobData(String base64Data) throws IOException {
            // Only a leading "data:application/pdf;base64," is removed; what remains is the raw
            // base64 decoded later.
            base64String = base64Data.replaceFirst("^data:application/pdf;base64,", "");
        }

        // Script that reads the blob as a data URL and hands it back through the "app" interface.
        public static String getBase64StringFromBlobUrl(String blobUrl) {
            if (blobUrl.startsWith("blob")) {
                return "javascript: var xhr = new XMLHttpRequest();xhr.open('GET', '" + blobUrl
                        + "', true);xhr.setRequestHeader('Access-Control-Allow-Origin','*');xhr.setRequestHeader('Content-type','application/pdf');xhr.responseType = 'blob';xhr.onload = function(e) {    if (this.status == 200) {        var blobPdf = this.response;        var reader = new FileReader();        reader.readAsDataURL(blobPdf);        reader.onloadend = function() {            base64data = reader.result;            app.getBase64FromBlobData(base64data);        }    }};xhr.send();";
            }
            return "javascript: console.log('It is not a Blob URL');";
        }
    }

    public final void showPdf(String filePath) {
        try {
            // Takes the text after the last dot as the extension, so ".../x.pdf" gives "pdf",
            // which MimeTypeMap maps to "application/pdf".
            String mimeType = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
            File f = new File(filePath);
            MimeTypeMap map = MimeTypeMap.getSingleton();
            Intent i = new Intent(Intent.ACTION_VIEW);
            String type = map.getMimeTypeFromExtension(mimeType);
            // The authority must match a FileProvider declared for the package and covering this
            // directory; otherwise getUriForFile throws, and the outer catch shows a dialog.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
            context.grantUriPermission(context.getPackageName() + ".fileprovider", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FLAG_ACTIVITY_NEW_TASK is needed because the viewer is started from the application
            // context rather than from an activity; the read grant lets the viewer open the
            // content URI.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, type);
            try {
                // Fails when no installed app handles the MIME type; the user is told to install a
                // viewer.
                context.startActivity(i);
            } catch (Exception e) {
                Utility.showInfoDialog(myActivity, "No handler for this type of file./ No file has found. Please download the docs supported App from Play store to view the file.");
            }
        } catch (Exception e) {
            Utility.showInfoDialog(myActivity, "Please download the Docs supported App from Play store to view the file./ No file has found");
        }

    }

    @Override
    public void onBackPressed() {
        // Mirrors the key listener, so Back also walks the report page's history before leaving
        // the screen.
        if (mreportCardView.canGoBack()) {
            mreportCardView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        String uName =pref.getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name",uName);
        FirebaseAnalytics mFirebaseAnalytics =FirebaseAnalytics.getInstance(this);
        // Logs a page-view event with the stored user name, which is an empty string when not set.
        mFirebaseAnalytics.logEvent("PAGE_REPORT_CARD",params);
    }

    @Override
    public void onDestroy() {
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        if (myActivity == this) {
            myActivity = null;
        }
        super.onDestroy();
    }
}

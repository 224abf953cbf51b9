/*
 * Shows the feedback form web page for the stored student inside a WebView. Once the activity
 * exists, a progress dialog is shown, the preferences are read, the WebView is configured and the
 * form URL is loaded with the student's enrollment id. The dialog closes when a page finishes
 * loading or when the view is torn down. The activity and the preferences are kept in static
 * fields, which onResume and onDestroyView also use.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;

public class FeedbackFormsFragment extends Fragment {

    public WebView mView;
    public Context context;
    public ProgressDialog mProgress;
    public int studentEnrollmentId;
    public static SharedPreferences mSharedPref;
    /**
     * Static, so every instance shares it; onDestroyView clears it only while it still points at
     * this fragment's activity.
     */
    public static Activity myActivity;
    public FirebaseAnalytics mFirebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_forms, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        myActivity = getActivity();
        context = myActivity.getApplicationContext();

        // This is dismissed in onPageFinished, or in onDestroyView if the page has not finished.
        mProgress = ProgressDialog.show(myActivity, "", "Please wait for a moment...");
        setUpIds();
    }

    @Override
    public void onDestroyView() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = null;
        // Another instance may since have stored its own activity here, and that value must not be
        // cleared.
        if (myActivity == getActivity()) {
            myActivity = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle1 = new Bundle();
        // mSharedPref is set in setUpIds during onActivityCreated, which runs before onResume.
        bundle1.putString("user_name", mSharedPref.getString("usernamekey", ""));
        mFirebaseAnalytics.logEvent("PAGE_FEEDBACK_FORMS", bundle1);
    }

    public final void setUpIds() {

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        // A missing id falls back to "0", which is parsed and then sent in the URL.
        studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));

        mView = (WebView) getView().findViewById(R.id.webview);

        WebSettings webSettings = mView.getSettings();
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

        mView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog shown in onActivityCreated when any page load finishes,
                // including later navigation inside the form.
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        });

        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While there is page history, Back goes to the previous web page. Both the down
                // and the up events are consumed, but only the down event navigates, so one press
                // moves back one page. With no history the key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK && mView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

        mView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mSharedPref.getString("schoolNameURLkey", "");
        // For enrollment id 42, the loaded URL is this string resource followed by
        // "/Receipt/FeedBackForm_App?StudentEnrollmentID=42".
        String baseUrl = getResources().getString(R.string.payonline_url);

        //load url in webview
        mView.loadUrl(baseUrl + "/Receipt/FeedBackForm_App?StudentEnrollmentID=" + String.valueOf(studentEnrollmentId));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The search item is hidden while this page is shown.
        menuItem.setVisible(false);
    }
}

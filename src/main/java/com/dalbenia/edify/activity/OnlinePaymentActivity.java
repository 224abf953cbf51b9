package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;

/**
 * the payment gateway's page for the "PayOnlineUrl" extra; it ends on the gateway's success or cancel result page
 */
public class OnlinePaymentActivity extends AppCompatActivity {

    public static Activity myActivity;
    public WebView mWebView;
    public boolean mResultShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        myActivity = this;
        getSupportActionBar().setTitle("Payment");
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPaymentPage(url);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("PayOnlineUrl"));
    }

    /**
     * The gateway hands the payment back by loading the school's result page, and the page's URL
     * tells the outcome (case is ignored, any host): one containing "PaymentSuccess" means paid,
     * one containing "PaymentCancel" or "PaymentFail" means not paid. Any other page is part of
     * the payment and stays on screen.
     * Paid: a toast, and the gateway selection screen and this one close, so the dues screen
     * under them shows again (it reloads its dues on resume).
     * Not paid: TransactionCancelACtivity opens over this screen; its button closes the gateway
     * selection screen, this one and itself.
     * Each result acts once, as the page can start more than once.
     */
    public final void onPaymentPage(String url) {
        if (url == null || mResultShown) {
            return;
        }
        String page = url.toLowerCase();
        if (page.contains("paymentsuccess")) {
            mResultShown = true;
            Toast.makeText(getApplicationContext(), "Payment successful", Toast.LENGTH_SHORT).show();
            if (SelectPaymentGateWayActivity.mActivityObj != null) {
                SelectPaymentGateWayActivity.mActivityObj.finish();
            }
            finish();
        } else if (page.contains("paymentcancel") || page.contains("paymentfail")) {
            mResultShown = true;
            startActivity(new Intent(OnlinePaymentActivity.this, TransactionCancelACtivity.class));
        }
    }
}

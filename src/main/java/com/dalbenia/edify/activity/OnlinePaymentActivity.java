package com.dalbenia.edify.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;

// the payment gateway's page for the "PayOnlineUrl" extra
public class OnlinePaymentActivity extends AppCompatActivity {

    public static Activity myActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        myActivity = this;
        getSupportActionBar().setTitle("Payment");
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("PayOnlineUrl"));
    }
}

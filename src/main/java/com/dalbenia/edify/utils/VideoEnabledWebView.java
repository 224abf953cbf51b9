package com.dalbenia.edify.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * the web view whose page videos a VideoEnabledWebChromeClient shows full screen
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for ExoPlayer's DefaultDataSourceFactory (ExoPlayer 2 is not served by Maven Central
 * here): keeps the user agent it was made with; reads nothing.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String mUserAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        mUserAgent = userAgent;
    }

    // stand-in only: the user agent given, for tests
    public String getUserAgent() {
        return mUserAgent;
    }
}

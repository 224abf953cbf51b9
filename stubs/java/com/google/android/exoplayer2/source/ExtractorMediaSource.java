/*
 * Stand-in for ExoPlayer's ExtractorMediaSource (ExoPlayer 2 is not served by Maven Central here): the
 * 5-argument constructor of ExoPlayer 2.x; keeps the media's Uri and loads nothing.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
    }

    private final Uri mUri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        mUri = uri;
    }

    // stand-in only: the media's Uri, for tests
    public Uri getUri() {
        return mUri;
    }
}

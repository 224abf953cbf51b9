/*
 * Stand-in for ExoPlayer's ExoPlayerFactory (ExoPlayer 2 is not served by Maven Central here): makes
 * the plain SimpleExoPlayer stand-in.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}

/*
 * Stand-in for ExoPlayer's TrackSelection (ExoPlayer 2 is not served by Maven Central here): only its
 * Factory type, which a track selector is made with.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}

/*
 * Stand-in for ExoPlayer's Player (ExoPlayer 2 is not served by Maven Central here): the playback
 * controls that the app calls on a view's player.
 */
package com.google.android.exoplayer2;

public interface Player {

    void setPlayWhenReady(boolean playWhenReady);

    void stop();

    void release();
}

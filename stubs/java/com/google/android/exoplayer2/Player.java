/*
 * Stand-in for ExoPlayer's Player (ExoPlayer 2 is not served by Maven Central here): the playback
 * controls that the app calls on a view's player, and the repeat mode it sets.
 */
package com.google.android.exoplayer2;

public interface Player {

    int REPEAT_MODE_ONE = 1;

    void setPlayWhenReady(boolean playWhenReady);

    void stop();

    void release();
}

/*
 * Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer 2 is not served by Maven Central here): plays
 * nothing; it keeps the media source it was prepared with, its repeat mode and whether it is set to
 * play, stopped or released.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {

    private MediaSource mMediaSource;
    private int mRepeatMode;
    private boolean mPlayWhenReady;
    private boolean mStopped;
    private boolean mReleased;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        mMediaSource = mediaSource;
        mStopped = false;
    }

    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public void stop() {
        mStopped = true;
    }

    @Override
    public void release() {
        mReleased = true;
    }

    // stand-in only: the source last prepared, for tests
    public MediaSource getMediaSource() {
        return mMediaSource;
    }

    // stand-in only: true once stop() is called, until the next prepare()
    public boolean isStopped() {
        return mStopped;
    }

    // stand-in only: true once release() is called
    public boolean isReleased() {
        return mReleased;
    }
}

/*
 * Stand-in for ExoPlayer's TrackSelector (ExoPlayer 2 is not served by Maven Central here): the type
 * a player is made with; it selects nothing.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}

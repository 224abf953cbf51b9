/*
 * Stand-in for ExoPlayer's MediaSource (ExoPlayer 2 is not served by Maven Central here): what a
 * player is prepared with.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}

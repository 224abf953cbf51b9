/*
 * Stand-in for ExoPlayer's BandwidthMeter (ExoPlayer 2 is not served by Maven Central here): the type
 * an adaptive selection is made with; it measures nothing.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}

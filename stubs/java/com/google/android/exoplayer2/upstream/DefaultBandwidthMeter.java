/*
 * Stand-in for ExoPlayer's DefaultBandwidthMeter (ExoPlayer 2 is not served by Maven Central here):
 * measures nothing.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}

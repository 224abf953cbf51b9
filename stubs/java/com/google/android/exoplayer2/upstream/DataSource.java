/*
 * Stand-in for ExoPlayer's DataSource (ExoPlayer 2 is not served by Maven Central here): only its
 * Factory type, which a media source is made with.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}

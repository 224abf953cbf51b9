/*
 * Stand-in for ExoPlayer's ExtractorsFactory (ExoPlayer 2 is not served by Maven Central here): the
 * type a media source is made with.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

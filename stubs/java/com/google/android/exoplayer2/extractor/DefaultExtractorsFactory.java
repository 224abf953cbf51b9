/*
 * Stand-in for ExoPlayer's DefaultExtractorsFactory (ExoPlayer 2 is not served by Maven Central here):
 * extracts nothing.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}

/*
 * Stand-in for ExoPlayer's DefaultTrackSelector (ExoPlayer 2 is not served by Maven Central here):
 * keeps the selection factory it was made with.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory mTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        mTrackSelectionFactory = trackSelectionFactory;
    }
}

// Stand-in for the Google Places SDK's autocomplete suggestion: a place's id and its names.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String mPlaceId;
    private final String mPrimaryText;
    private final String mFullText;

    public AutocompletePrediction(String placeId, String primaryText, String fullText) {
        mPlaceId = placeId;
        mPrimaryText = primaryText;
        mFullText = fullText;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    /**
     * Here matchStyle is ignored, unlike the Places SDK, which styles the matched parts.
     */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(mPrimaryText);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(mFullText);
    }
}

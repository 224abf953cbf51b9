// Stand-in for the Google Places SDK's place details request.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {

    private final String mPlaceId;

    private FetchPlaceRequest(String placeId) {
        mPlaceId = placeId;
    }

    /**
     * Here placeFields is ignored, unlike the SDK, which returns only the requested fields.
     */
    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(placeId);
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public static final class Builder {
        private final String mPlaceId;

        Builder(String placeId) {
            mPlaceId = placeId;
        }

        public FetchPlaceRequest build() {
            return new FetchPlaceRequest(mPlaceId);
        }
    }
}

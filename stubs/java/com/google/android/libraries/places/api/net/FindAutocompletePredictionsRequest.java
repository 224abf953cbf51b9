// Stand-in for the Google Places SDK's autocomplete request (the typed text; the stand-in answers the localities that match it).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {

    private final String mQuery;

    private FindAutocompletePredictionsRequest(Builder builder) {
        mQuery = builder.mQuery;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return mQuery;
    }

    public static final class Builder {
        private String mQuery = "";

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        /**
         * Here the country, type filter and session token are dropped, unlike the SDK, which
         * narrows predictions by country and type.
         */
        public Builder setCountry(String country) {
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken token) {
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}

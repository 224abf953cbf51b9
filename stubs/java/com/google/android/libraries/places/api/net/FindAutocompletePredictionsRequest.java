// Stand-in for the Google Places SDK's autocomplete request (the typed text and its limits).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {

    private final String mQuery;
    private final String mCountry;
    private final TypeFilter mTypeFilter;

    private FindAutocompletePredictionsRequest(Builder builder) {
        mQuery = builder.mQuery;
        mCountry = builder.mCountry;
        mTypeFilter = builder.mTypeFilter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return mQuery;
    }

    public String getCountry() {
        return mCountry;
    }

    public TypeFilter getTypeFilter() {
        return mTypeFilter;
    }

    public static final class Builder {
        private String mQuery = "";
        private String mCountry;
        private TypeFilter mTypeFilter;

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public Builder setCountry(String country) {
            mCountry = country;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            mTypeFilter = typeFilter;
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

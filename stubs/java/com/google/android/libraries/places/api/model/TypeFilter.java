// Stand-in for the Google Places SDK's kinds of place an autocomplete asks for.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    REGIONS
}

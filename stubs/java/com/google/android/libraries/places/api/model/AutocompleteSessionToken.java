// Stand-in for the Google Places SDK's autocomplete session token.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {

    private final String mToken;

    private AutocompleteSessionToken(String token) {
        mToken = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }
}

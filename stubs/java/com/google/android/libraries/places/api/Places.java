// Stand-in for the Google Places SDK's entry point: the client answers from the school server stand-in's localities.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    // the key is not checked: the stand-in's places come from the school server stand-in
    public static void initialize(Context context, String apiKey) {
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient(context);
    }
}

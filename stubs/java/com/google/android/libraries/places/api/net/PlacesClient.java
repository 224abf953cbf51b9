// Stand-in for the Google Places SDK's client: autocomplete and place details come from the school server stand-in's
// localities (its PlacesAutocomplete and PlaceDetails routes, at the address that the app's server setting names).
package com.google.android.libraries.places.api.net;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlacesClient {

    private final Context mContext;

    public PlacesClient(Context context) {
        mContext = context;
    }

    /**
     * Unlike the SDK, which answers asynchronously, this makes the HTTP request on the calling
     * thread and returns an already completed task. Any failure, including a missing JSON field,
     * becomes the task's exception.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        try {
            JsonArray found = get("PlacesAutocomplete?input=" + URLEncoder.encode(request.getQuery(), "UTF-8")).getAsJsonArray();
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (JsonElement element : found) {
                JsonObject place = element.getAsJsonObject();
                predictions.add(new AutocompletePrediction(place.get("PlaceId").getAsString(), place.get("Name").getAsString(), place.get("FullText").getAsString()));
            }
            source.setResult(new FindAutocompletePredictionsResponse(predictions));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
        try {
            // Only the position is filled in, whatever fields the request named.
            JsonObject place = get("PlaceDetails?placeid=" + URLEncoder.encode(request.getPlaceId(), "UTF-8")).getAsJsonObject();
            LatLng latLng = new LatLng(place.get("Latitude").getAsDouble(), place.get("Longitude").getAsDouble());
            source.setResult(new FetchPlaceResponse(new Place(latLng)));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    // the places service answers at the school server's address (system property edify.server.url, else the server_url string)
    private JsonElement get(String call) throws Exception {
        String base = System.getProperty("edify.server.url");
        if (base == null) {
            base = mContext.getString(mContext.getResources().getIdentifier("server_url", "string", mContext.getPackageName()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + call).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Supplies place-name suggestions to a filterable list from the Google Places SDK, restricted to
 * regions with country code "in". The Filter's performFiltering runs the query through
 * getAutocomplete, which builds a request, starts the client call and blocks until it finishes.
 * publishResults then copies each prediction's full text into results and its place id into
 * placeIds at the same index. Both lists are the objects passed to the constructor, so the caller
 * sees them refilled and can map a picked row position to its place id. The API key comes from a
 * native method in the "keys" library, which is loaded when the class is first used.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {

    public static final String TAG = null;
    /**
     * Declared native and resolved from the library loaded in the static block below, so that
     * library must load before this is called.
     */
    public native String PlacesAPIKey();
    static { System.loadLibrary("keys"); }

    public Context mContext;

    /**
     * Holds the latest predictions; written by both performFiltering and the success listener.
     */
    public List<AutocompletePrediction> resultList;

    public ArrayList<String> results = new ArrayList<>();
    public ArrayList<String> placeIds = new ArrayList<>();

    /**
     * Passed to getFullText so the matched parts of each prediction carry a bold span; the span is
     * dropped when publishResults calls toString.
     */
    public final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId, ArrayList<String> placeIds, ArrayList<String> results) {
        super(context, textViewResourceId);
        this.mContext = context;
        this.placeIds = placeIds;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public String getItem(int index) {
        // Returns an empty string instead of throwing when there are no results; with a non-empty
        // list the index must still be in range.
        if(results.size() > 0) {
            return results.get(index);
        } else {
            return "";
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @NonNull
            @Override
            public Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves values null and count 0, so publishResults invalidates
                // the list without touching it.
                if (constraint != null) {
                    // Query the autocomplete API for the entered constraint
                    List<AutocompletePrediction> predictions = getAutocomplete(constraint.toString());
                    resultList = predictions;
                    if (predictions != null) {
                        filterResults.values = predictions;
                        filterResults.count = predictions.size();
                    }
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // When no predictions came back, both lists keep their old contents and are only
                // invalidated below; otherwise both are cleared and rebuilt together. For example,
                // three predictions give results and placeIds three entries each, and
                // placeIds.get(1) is the id for the text at results.get(1).
                if (results != null && results.values != null) {
                    List<AutocompletePrediction> predictions = (List<AutocompletePrediction>) results.values;
                    GooglePlacesAutocompleteAdapter.this.results.clear();
                    placeIds.clear();
                    for(int i = 0; i < predictions.size(); i++){
                        GooglePlacesAutocompleteAdapter.this.results.add(predictions.get(i).getFullText(STYLE_BOLD).toString());
                        placeIds.add(predictions.get(i).getPlaceId());
                    }
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // Passing null returns the full text with no styling spans.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
        return filter;
    }

    /**
     * Blocks the calling thread until the Places call completes, so it must not run on the main
     * thread; it is safe from performFiltering because Filter runs that on a worker thread.
     * Returns null when the call fails or the wait is interrupted.
     */
    public final List<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        Log.i(TAG, "Starting autocomplete query for: " + constraint);

        // Create a new token for the autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountry("in")
                .setTypeFilter(TypeFilter.REGIONS)
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build();

        // Create a new Places client instance.
        Places.initialize(mContext, PlacesAPIKey());
        PlacesClient placesClient = Places.createClient(mContext);

        // The listeners only log and update resultList; the returned predictions come from
        // Tasks.await below, not from these callbacks.
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                    @Override
                    public void onSuccess(FindAutocompletePredictionsResponse response) {
                        resultList = response.getAutocompletePredictions();

                        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                            Log.i(TAG, prediction.getPlaceId());
                            Log.i(TAG, prediction.getPrimaryText(null).toString());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            Log.e(TAG, "Place not found: " + apiException.getStatusCode());
                        }
                    }
                });
        try {
            return Tasks.await(task).getAutocompletePredictions();
        } catch (ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so callers further
            // up can still see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}

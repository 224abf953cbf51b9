/*
 * Shows a searchable list of events for the signed-in student, filtered by an event type picked
 * from a spinner. Once the activity exists, the stored ids are read, the views are bound and the
 * event types are fetched. Filling the spinner selects the first type, and the spinner's listener
 * then fetches that type's events. Each events response replaces mEventsList and refills
 * mEventsListDup, the full copy that the search filter reads from. addDataToView sorts whatever
 * mEventsList holds, builds a new adapter on it and switches between the list and a no-data
 * message, and item clicks read that same list so positions match the rows.
 */
package com.dalbenia.edify.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DetailEventActivity;
import com.dalbenia.edify.adapter.EventsAdapter;
import com.dalbenia.edify.model.EventModelClass;
import com.dalbenia.edify.model.EventTypesModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class EventsFragment extends Fragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    public Activity activity;
    public Context context;
    public ListView mListView;
    public TransparentProgressDialog mProgressbar;
    public Typeface fontMuseo;

    public EventsAdapter mAdapter;
    public ConnectivityManager conMgr;
    public String mUserId;
    public TextView mShowNodataText;

    /**
     * Filter values sent with the events request; they keep these starting values until a spinner
     * selection replaces them with the chosen type's values.
     */
    public int eventTypeId = 3;
    public int isAcademicRelated = -1;
    public String eventType = "";
    public long maxId = 0;
    /**
     * mEventsList is what the list shows and what item clicks read; mEventsListDup holds the whole
     * last result so the search can filter it and restore it when the query is cleared.
     */
    public ArrayList<EventModelClass> mEventsList = new ArrayList<>();
    public ArrayList<EventModelClass> mEventsListDup = new ArrayList<>();
    public String mStudentEnrollmentID;
    public SearchView searchView;
    public Spinner mEventTypes;
    public ArrayList<EventTypesModelClass> eventTypes = new ArrayList<EventTypesModelClass>();
    public String organisationId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is not called for this fragment, so the search
        // view would get no listener.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context is what later toasts, preferences, system services and adapters
        // use; dialogs, the progress bar and new screens use the activity instead.
        context = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        else
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The organisation id falls back to the string "0" when none is stored, and it is parsed
        // to an int for the event types request.
        organisationId = pref.getString("orgnizationIdKey", "0");
        mUserId = pref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);

        // Views must be bound before the load, because loadEventTypesData changes the visibility
        // of the no-data text and the list view.
        setUpIds();
        loadEventTypesData();
    }

    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mEventTypes = (Spinner) getView().findViewById(R.id.spn_event_types);

        mListView = (ListView)getView().findViewById(R.id.listview_newsletter);
        // Taps on rows are handled by onItemClick below.
        mListView.setOnItemClickListener(this);

        //text shown when there is no data, hidden initially
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mShowNodataText.setTypeface(fontMuseo);

        // Each selection, including the one made when the types arrive, copies the chosen type's
        // id, academic flag and name into the fields used by the request and starts a fresh events
        // load.
        mEventTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                eventTypeId = eventTypes.get(i).getEventTypeId();
                isAcademicRelated = eventTypes.get(i).getIsAcademicRelated();
                eventType = eventTypes.get(i).getEventName();
                loadEventsData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /*
    Load event types if the network is available
     */
    public final void loadEventTypesData() {

        //hide no data text view and show listview
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        // Without an active, connected network only a toast is shown, and the spinner stays empty.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //Connection detection
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            //calling service to get event types
            getEventTypes();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /*
    Call service and load event types into the spinner
     */
    public final void getEventTypes() {

        //display progress bar
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored organisation id string is parsed here, so it must hold digits; the school API
        // key comes from Utility.
        Call<ArrayList<EventTypesModelClass>> call = apiService.getEventTypes(Integer.parseInt(organisationId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<EventTypesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<EventTypesModelClass>> call, Response<ArrayList<EventTypesModelClass>> response) {
                //close progress bar
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {

                    // Clearing before reassigning empties the old list object, which the previous
                    // spinner adapter still holds; the spinner then gets a new adapter built on
                    // the response list.
                    eventTypes.clear();
                    eventTypes = response.body();

                    ArrayAdapter<EventTypesModelClass> adapter = new ArrayAdapter<>(context, R.layout.custom_textview, eventTypes);
                    mEventTypes.setAdapter(adapter);
                    // Selecting position 0 on the new adapter makes the spinner report the first
                    // type to the listener set in setUpIds, which starts the events load; with no
                    // types there is nothing to select, and the no-data text is shown instead.
                    mEventTypes.setSelection(0);

                    if(eventTypes.size() > 0) {

                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }else {

                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    // A missing body is handled like a failed call and only shows the shared alert
                    // dialog.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EventTypesModelClass>> call, Throwable t) {
                //close progress bar
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /*
      Load events if the network is available
       */
    public final void loadEventsData() {

        //hide no data text view and show listview
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //Connection detection
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            //calling service to get event details
            getMonthlyEventsDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /*
    Call service and load events
     */
    public final void getMonthlyEventsDetails() {

        //display progress bar
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored enrollment id string is parsed here, and the selected type's id and academic
        // flag filter the result; maxId is sent as the field holds it, and this class only ever
        // sets it to 0.
        Call<ArrayList<EventModelClass>> call = apiService.GetMonthlyEventsDetails(Integer.parseInt(mStudentEnrollmentID), 0L, maxId, eventTypeId, isAcademicRelated, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<EventModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<EventModelClass>> call, Response<ArrayList<EventModelClass>> response) {
                //close progress bar
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    //getting response and set to array list
                    mEventsList.clear();
                    // If the search had made mEventsList the same object as mEventsListDup, the
                    // clear above also emptied the copy, and the next lines refill it from the new
                    // result.
                    mEventsList = response.body();
                    // The search copy always follows the new result, so an empty result
                    // leaves no previous type's events behind for the search.
                    mEventsListDup.clear();
                    if (mEventsList != null && mEventsList.size() > 0) {
                        mEventsListDup.addAll(mEventsList);
                    }
                    //adding data to listview
                    addDataToView();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EventModelClass>> call, Throwable t) {
                //close progress bar
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        String eventID = "";
        String eventName = "";
        String className = "";
        String createdDate = "";
        String filepath = "";
        // The position indexes mEventsList, the list the current adapter was built on after
        // sorting, so a filtered or sorted row opens the event it shows.
        EventModelClass emc = mEventsList.get(i);
        eventID = emc.getEventID();
        eventName = emc.getEventName();
        className = emc.getClassNames();
        createdDate = emc.getCreatedDate();
        filepath = emc.getFilePath();

        Intent in = new Intent(activity, DetailEventActivity.class);
        in.putExtra("id", eventID);
        in.putExtra("className", className);
        in.putExtra("eventName", eventName);
        // eventType is the name of the type selected in the spinner, not a field of the clicked
        // event.
        in.putExtra("eventType", eventType);
        in.putExtra("createdDate", createdDate);
        in.putExtra("filepath", filepath);
        in.putExtra("DisplayFileName", emc.getDisplayFileName());
        startActivity(in);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(true);
        // The search item is looked up in the options menu and made visible here; the text typed
        // into it drives onQueryTextChange.
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        // The search view's inner EditText gets white text, hint and cursor.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the search view; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // A non-empty query keeps the events whose name, class names or created date contain it,
        // ignoring case; for example "sci" matches an event named "Science Fair". An empty query
        // restores the full result.
        if (s.length() > 0) {
            ArrayList<EventModelClass> list = new ArrayList<>();
            for (int i=0; i<mEventsListDup.size(); i++) {
                String eventName = "";
                String className = "";
                String createdDate = "";
                EventModelClass emc = mEventsListDup.get(i);
                eventName = emc.getEventName();
                className = emc.getClassNames();
                createdDate = emc.getCreatedDate();
                if (eventName.toLowerCase().contains(s.toLowerCase()) ||
                        className.toLowerCase().contains(s.toLowerCase()) ||
                        createdDate.toLowerCase().contains(s.toLowerCase())) {

                    list.add(emc);
                }
            }
            mEventsList = list;
        } else {
            // This makes mEventsList the same object as mEventsListDup, so the sort in
            // addDataToView reorders the full copy as well.
            mEventsList = mEventsListDup;
        }
        addDataToView();
        return false;
    }

    public final void addDataToView() {
        // A null or empty list, including a search with no matches, hides the list and shows the
        // no-data text.
        if (mEventsList != null && mEventsList.size() > 0) {
            //sorting arraylist by event id, descending
            Collections.sort(mEventsList, new Comparator<EventModelClass>() {
                public int compare(EventModelClass v1, EventModelClass v2) {
                    // Event ids are strings parsed as ints, and the larger id sorts first; for
                    // example, with ids "7" and "12" this returns 12 - 7 = 5, which places 12
                    // above 7.
                    return Integer.parseInt(v2.getEventID()) - Integer.parseInt(v1.getEventID());
                }
            });

            // A new adapter is built on the sorted list for every load and for every search
            // keystroke.
            mAdapter = new EventsAdapter(context, mEventsList);
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);

            mShowNodataText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {

            mListView.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each resume logs a page-view event with the stored username, or with an empty string if
        // none is stored.
        String username = prefs.getString("usernamekey", "");

        Bundle bundle1 = new Bundle();
        bundle1.putString("user_name", username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_EVENTS", bundle1);
    }

}

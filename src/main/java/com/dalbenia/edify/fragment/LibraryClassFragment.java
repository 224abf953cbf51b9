/*
 * Shows a student's library records, fetched from a school API, in a list, and opens a detail
 * screen when a row is tapped. Once the host activity exists, onActivityCreated reads the stored
 * user, class, enrollment, academic-year and organisation ids from shared preferences, then binds
 * the views in setUpIds. loadLibraryDetails checks connectivity before getLibraryResult queues an
 * asynchronous Retrofit call. The callback replaces mLibraryDetailsList with the response body and
 * either attaches a LibraryAdapter or shows the no-data message. onItemClick reads that same list,
 * and onResume logs a page view to Firebase Analytics with the stored user name.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DetailLibraryActivity;
import com.dalbenia.edify.adapter.LibraryAdapter;
import com.dalbenia.edify.model.LibraryModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryClassFragment extends Fragment implements AdapterView.OnItemClickListener
{
    public Context context;
    public Activity activity;
    /**
     * Shared between the Retrofit callback, which replaces it on each successful response, and
     * onItemClick, which indexes into it.
     */
    public ArrayList<LibraryModelClass> mLibraryDetailsList = new ArrayList<>();
    /**
     * Held as strings read from preferences; getLibraryResult passes three of them through
     * Integer.parseInt, so those must hold decimal digits when the request is built.
     */
    public String mUserId, mClassId, mStudentEnrollmentID, mAcademicYearId, organisationId;
    public ListView listView;
    public ConnectivityManager conMgr;
    public PullToRefreshListView mPullRefreshListView;
    public TransparentProgressDialog mProgressbar;
    public TextView mShowNodataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Relies on the menu already holding an action_search item from the host, since findItem
        // returns null otherwise.
        menu.findItem(R.id.action_search).setVisible(false);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() inside setUpIds returns the inflated
        // fragment_library layout.
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        SharedPreferences mPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each lookup uses the field's current value as its default, so a missing key leaves the
        // field unchanged (null on first creation).
        mUserId = mPrefs.getString("UseridKey", mUserId);
        mClassId = mPrefs.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mPrefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcademicYearId = mPrefs.getString("academicyearIdKey", mAcademicYearId);
        organisationId = mPrefs.getString("orgnizationIdKey", organisationId);
        Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // setUpIds must run first because loadLibraryDetails and the callback use mShowNodataText,
        // mProgressbar and listView.
        setUpIds();
        loadLibraryDetails();
    }

    public final void setUpIds() {
        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.listview_library);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        // Pulling is turned off, so the widget serves only as the holder of the ListView.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The inner ListView receives the adapter and the click listener, not the pull-to-refresh
        // wrapper.
        listView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(listView);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);
    }

    public final void loadLibraryDetails() {
        mShowNodataText.setVisibility(View.GONE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass to send a request; otherwise only a toast appears and the
        // list keeps whatever it showed before.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getLibraryResult();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public final void getLibraryResult() {
        // The isShowing check keeps a repeated load from showing the spinner a second time.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        final Call<ArrayList<LibraryModelClass>> mCall = mApiInterface.getLibraryResult(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mAcademicYearId),Integer.parseInt(organisationId),Utility.getSchoolApiKey(context));
        mCall.enqueue(new Callback<ArrayList<LibraryModelClass>>()
        {
            @Override
            public void onResponse(Call<ArrayList<LibraryModelClass>> call, Response<ArrayList<LibraryModelClass>> response)
            {
                if (response != null && response.body() != null)
                {
                    // Clearing empties the old list object before the field is pointed at the new
                    // body.
                    mLibraryDetailsList.clear();
                    mLibraryDetailsList = response.body();
                    // An empty result hides the list and shows the "No Data Available" text
                    // instead of attaching an adapter.
                    if (mLibraryDetailsList != null && mLibraryDetailsList.size() > 0 )
                    {
                        LibraryAdapter mLibraryAdapter = new LibraryAdapter(context, mLibraryDetailsList);
                        listView.setAdapter(mLibraryAdapter);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mPullRefreshListView.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing())
                            mProgressbar.dismiss();
                    }
                } else {
                    // A null response or body dismisses the spinner and shows the generic alert,
                    // leaving the list unchanged.
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing())
                            mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            }

            // Covers requests that never produce a response, such as network errors, with the same
            // handling as an empty body.
            @Override
            public void onFailure(Call<ArrayList<LibraryModelClass>> call, Throwable t)
            {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }


    @Override
    public void onPause() {
        // Dismisses the spinner so it does not stay up while the fragment is not in the
        // foreground; mProgressbar is set in setUpIds.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the view position down by one, so tapping position 1 reads mLibraryDetailsList
        // element 0.
        LibraryModelClass mLibraryModelClass = mLibraryDetailsList.get(position-1);
        // The six book fields go to DetailLibraryActivity as string-keyed extras.
        Intent mLibraryDetailsIntent = new Intent(context, DetailLibraryActivity.class);
        mLibraryDetailsIntent.putExtra("BookTitle", mLibraryModelClass.getBookTitle());
        mLibraryDetailsIntent.putExtra("Author", mLibraryModelClass.getAuthor());
        mLibraryDetailsIntent.putExtra("BookStatus", mLibraryModelClass.getBookStatus());
        mLibraryDetailsIntent.putExtra("IssueDate", mLibraryModelClass.getIssueDate());
        mLibraryDetailsIntent.putExtra("ReturnDate", mLibraryModelClass.getReturnDate());
        mLibraryDetailsIntent.putExtra("AccessNumber", mLibraryModelClass.getAccessNum());
        startActivity(mLibraryDetailsIntent);
    }
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences mPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Falls back to an empty name when no user name is stored.
        String mUserNameValue = mPrefs.getString("usernamekey", "");

        //Bundle to pass parameter to FirebaseAnalytics
        Bundle bundle = new Bundle();
        bundle.putString("user_name", mUserNameValue);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Logged on every resume, so coming back from the detail screen records another
        // PAGE_LIBRARY event.
        mFirebaseAnalytics.logEvent("PAGE_LIBRARY", bundle);

    }

}

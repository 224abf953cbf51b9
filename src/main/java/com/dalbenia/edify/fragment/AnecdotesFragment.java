/*
 * Shows the anecdotal records the school API returns for the student enrollment, branch section
 * and academic year stored in shared preferences. After the activity is created it reads those ids
 * and hides both the list and the no-data text. It then requests the records only if a network
 * connection is active. The response decides which of the two views becomes visible. Each resume
 * logs a page event to Firebase Analytics, and the options menu hides its search item.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.AnecdotalDetailsAdapter;
import com.dalbenia.edify.model.AnecdotalDetailModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnecdotesFragment extends Fragment {

    public Context context;
    public Activity activity;

    public Typeface fontMuseo;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    public SharedPreferences mSharedPref;
    public ListView mListView;

    /**
     * Starts as an empty list so the first response can call clear() on it; each response then
     * replaces the reference with the response body.
     */
    public ArrayList<AnecdotalDetailModelClass> mAnecdotalDetailsList;
    public AnecdotalDetailsAdapter anecdotalDetailsAdapter;
    public TextView mShowNodataText;


    /**
     * These defaults apply when preferences lack a key; the enrollment, section and year ids are
     * later parsed as integers for the request.
     */
    public String mUserId = "0";
    public String mStudentEnrollmentID = "0";
    public String branchSectionId = "0";
    public String mAcadamicYearId = "0";

    public AnecdotesFragment() {
        mAnecdotalDetailsList = new ArrayList<>();
        anecdotalDetailsAdapter = null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anecdotes, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = getActivity().getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Loads the Roboto regular font from assets for the no-data message.
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = mSharedPref.edit();

        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        // setUpIds must run before the request because the response callback writes to the list
        // and no-data views that it looks up.
        setUpIds();

        MyClassBoardDB myClassBoardDB = new MyClassBoardDB(context);
        //get Students Anecdotal Details
        getStudentAnecdotesDetails();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(getActivity(), R.drawable.spinner_loading_imag);
        mListView = getView().findViewById(R.id.lst_anecdotal_details);
        // Rows are drawn without dividers.
        mListView.setDividerHeight(0);
        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);
        // Both views start hidden and stay hidden if no request is made or it fails; only a
        // response with a body makes one of them visible.
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    public final void getStudentAnecdotesDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is sent only when active network info exists and reports itself available and
        // connected; otherwise a toast appears and nothing is fetched.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentAnecdotes();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentAnecdotes() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // Stored ids are parsed as integers, with "0" used when a key is absent.
        Call<ArrayList<AnecdotalDetailModelClass>> anecdotalDetailsCall = apiInterface.GetStudentAnecdotes(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(branchSectionId), Integer.parseInt(mAcadamicYearId), Utility.getSchoolApiKey(context));
        anecdotalDetailsCall.enqueue(new Callback<ArrayList<AnecdotalDetailModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnecdotalDetailModelClass>> call, Response<ArrayList<AnecdotalDetailModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    // Clearing empties the previous list, which the current adapter still holds,
                    // before the reference is swapped for the new body.
                    mAnecdotalDetailsList.clear();

                    mAnecdotalDetailsList = response.body();
                    if (mAnecdotalDetailsList != null) {
                        for (AnecdotalDetailModelClass admc : mAnecdotalDetailsList) {
                            String name = admc.getStudentName();
                            // Records with an empty student name are relabelled, so a name of ""
                            // is shown as "whole class".
                            if (name.length() == 0) {
                                name = "whole class";
                            }
                            admc.setStudentName(name);
                        }
                    }

                    // A new adapter is built for each response rather than the old one being
                    // refreshed.
                    anecdotalDetailsAdapter = new AnecdotalDetailsAdapter(context, activity, mAnecdotalDetailsList);
                    mListView.setAdapter(anecdotalDetailsAdapter);
                    // A non-empty list shows the list view; an empty one shows "No Data Available"
                    // instead.
                    if (mAnecdotalDetailsList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {

                    // A response without a body gets the same alert as a failed call.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AnecdotalDetailModelClass>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public void onPause() {
        // Dismisses the progress dialog when the screen pauses so it does not stay over the paused
        // fragment; setUpIds must already have created it.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPref = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        // The username defaults to empty when none is stored.
        String usernameStr = sharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", usernameStr);
        // One PAGE_ANECDOTES event is logged on every resume, including each return to this
        // screen.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_ANECDOTES", params);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Relies on the menu already holding action_search, which is hidden on this screen;
        // setHasOptionsMenu(true) in onCreate enables this callback.
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchMenu.setVisible(false);
    }
}

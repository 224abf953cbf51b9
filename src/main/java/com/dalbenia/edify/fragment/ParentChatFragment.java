/*
 * Shows the class teacher and subject teachers for the stored section, academic year and user in a
 * pull-to-refresh list. onActivityCreated reads those ids from preferences, binds the views, then
 * requests the staff list over Retrofit. A pull-down, and each onResume, request it again. Each
 * response replaces mStaffList and attaches a new StaffAdapter, toggling the no-data text when the
 * list is empty. Tapping a row opens DetailReplyMessageActivity with that staff member's details,
 * and the floating button opens ComposeMessageActivity.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.ComposeMessageActivity;
import com.dalbenia.edify.activity.DetailReplyMessageActivity;
import com.dalbenia.edify.adapter.StaffAdapter;
import com.dalbenia.edify.model.StaffModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentChatFragment extends Fragment implements AdapterView.OnItemClickListener {

    public PullToRefreshListView mPullRefreshListView;
    
    public TransparentProgressDialog mProgressbar;

    public Context context;
    public Activity activity;

    public TextView mShowNodataText;


    public String mUserID, mClassId;
    public String mSectionid;
    public String academicYearId, orgId, locId, branchId;
    public Typeface mMuseoSlab500;

    public FloatingActionButton compose_fab;


    public ConnectivityManager conMgr;

    /**
     * Replaced by the response's own list on each load, so the adapter and onItemClick read the
     * same list object.
     */
    public ArrayList<StaffModelClass> mStaffList = new ArrayList<>();
    /**
     * Refilled with a copy of the latest staff list on every successful response and emptied on
     * resume.
     */
    public ArrayList<StaffModelClass> mStaffListDup = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parentchat, container, false);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The result of findItem is used without a null check, so the host menu must contain
        // action_search here.
        menu.findItem(R.id.action_search).setVisible(false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();

        // The loaded typeface is applied to the no-data text in setUpId, so it must be created
        // first.
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");
        // Each value falls back to its field's current value, null on a first run, when the key is
        // missing.
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserID = pref.getString("UseridKey", mUserID);
        mClassId = pref.getString("ClassidKey", mClassId);
        mSectionid = pref.getString("BranchSectionIDKey", mSectionid);
        academicYearId = pref.getString("academicyearIdKey", academicYearId);
        orgId = pref.getString("orgnizationIdKey", orgId);
        locId = pref.getString("LocIdKey", locId);
        branchId = pref.getString("BranchIdKey", branchId);

        setUpId();

        // onResume runs after this on first display and calls the same loader again.
        GeClassTeacherAndSubjectTeachers();
    }

    public final void setUpId() {

        compose_fab = getView().findViewById(R.id.class_compose_fab);

        compose_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ComposeMessageActivity.class);
                startActivity(i);
            }
        });

        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(mMuseoSlab500);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);


        mPullRefreshListView = getView().findViewById(R.id.listview_messages);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Label shows the refresh date and time in abbreviated form, taken from the device
                // clock.
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                //GETS THE STAFF DETAILS OF THE SELECTED CLASS TEACHER AND SUBJECT TEACHERS
                GeClassTeacherAndSubjectTeachers();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

        });

        // Only pull-down is enabled, so the empty onPullUpToRefresh handler is never triggered.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        ListView actualListView = mPullRefreshListView.getRefreshableView();

        // The click listener goes on the pull-to-refresh wrapper, whose inner ListView carries the
        // library's header row at position 0.
        mPullRefreshListView.setOnItemClickListener(this);

        mPullRefreshListView.setVisibility(View.VISIBLE);

    }

    //LISTINER WHEN THE STAFF IS CLICKED IN LIST
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Subtracts one for the header row, e.g. tapping the first staff row gives position 1 and
        // index 0.
        StaffModelClass smc = mStaffList.get(i - 1);
        String staffname = smc.getStaffname();
        String staffCode1 = smc.getStaffCode1();
        String staffCode = smc.getStaffCode();
        String subjecName = smc.getSubjectName();
        String type = smc.getType();
        int userID = smc.getUserID();
        int branchSectionID = smc.getBranchSectionID();


        Intent intent = new Intent(activity, DetailReplyMessageActivity.class);
        intent.putExtra("StaffName", staffname);
        intent.putExtra("StaffCode", staffCode);
        intent.putExtra("StaffCode1", staffCode1);
        intent.putExtra("SubjectName", subjecName);
        intent.putExtra("BranchSectionID", branchSectionID);
        intent.putExtra("UserID", userID);
        intent.putExtra("Type", type);
        startActivity(intent);

    }


    //CALLS THE FUNCTION TO LOAD THE STAFF DETAILS
    public final void GeClassTeacherAndSubjectTeachers() {

        // When offline, only a toast is shown and the refresh is ended so the pull header stops
        // spinning.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //CHECK WHETHER THE DEVICE IS CONNECTED TO THE INTERNET OR NOT
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            //LOADS THE STAFF DETAILS FUNC
            getClassAndSubjectTeachers();

        } else {

            Toast.makeText(activity, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
            // Without this the pull-to-refresh indicator would stay visible after a pull made
            // while offline.
            mPullRefreshListView.onRefreshComplete();

        }
    }

    //LOADS THE STAFF DETAILS
    public final void getClassAndSubjectTeachers() {
        // Reuses one dialog and shows it only if it is hidden, so overlapping loads do not stack
        // spinners.
        if (null != mProgressbar && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // Section, academic year and user ids are parsed as decimal integers; a missing or
        // non-numeric stored value makes Integer.parseInt throw before any request is made.
        Call<ArrayList<StaffModelClass>> call1 = apiService.GetClassTeacherAndSubjectTeachers(Integer.parseInt(mSectionid), Integer.parseInt(academicYearId), Integer.parseInt(mUserID), Utility.getSchoolApiKey(context));

        call1.enqueue(new Callback<ArrayList<StaffModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<StaffModelClass>> call, Response<ArrayList<StaffModelClass>> response) {

                if (null != mProgressbar
                        && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Ends the pull indicator whether or not the body is usable.
                mPullRefreshListView.onRefreshComplete();

                if (response != null && response.body() != null) {

                    // Empties the old list first, which the previous adapter still references,
                    // before the field is pointed at the new body.
                    mStaffList.clear();
                    mStaffList = response.body();

                    mStaffListDup.clear();
                    mStaffListDup.addAll(mStaffList);

                    // A fresh adapter per response binds to the newly assigned list, so no shared
                    // adapter is left holding the replaced one.
                    StaffAdapter adapter = new StaffAdapter(context, mStaffList);
                    mPullRefreshListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // An empty response shows the no-data text and hides the list.
                    if (mStaffList != null && mStaffList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                } else {
                    // A null body, as Retrofit gives for non-success responses, shows the alert
                    // and leaves the current list untouched.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StaffModelClass>> call, Throwable t) {
                if (null != mProgressbar
                        && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                mPullRefreshListView.onRefreshComplete();

                // Network or conversion failure: the spinner and pull indicator are ended before
                // the alert appears.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Logs a PAGE_CHAT analytics event carrying the stored user name, empty when none is
        // stored.
        String userName = pref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_CHAT", params);

        //ON RESUME CLEARS THE PREVIOUS SELECTED STAFF DETAILS
        mStaffList.clear();
        mStaffListDup.clear();
        // Shows an empty list right away so stale rows from the last visit are gone until the
        // reload below finishes.
        mPullRefreshListView.setAdapter(new StaffAdapter(context, mStaffList));
        GeClassTeacherAndSubjectTeachers();
    }
}

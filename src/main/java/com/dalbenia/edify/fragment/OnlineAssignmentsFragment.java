/*
 * Lists the student's online assignments in a RecyclerView, reloading them every time the fragment
 * resumes. The academic year comes from the fragment arguments in onCreate, other ids from shared
 * preferences in onActivityCreated, and the views are bound right after. onResume checks
 * connectivity and starts the request, and onPause cancels any request still running and closes
 * the progress dialog. An empty result shows a no-data message in place of the list.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.OnlineAssignmentRecyclersAdapter;
import com.dalbenia.edify.model.OnlineAssignmentModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineAssignmentsFragment extends Fragment {


    public RecyclerView mOnlineAssignmentsRv;
    public Context context;
    public Activity activity;
    public ConnectivityManager conMgr;
    public TextView mNoDataTv;
    public String mStudentEnrollmentID,mUserId;
    /**
     * Academic year id from the arguments, 0 when absent; branch and organisation ids come from
     * preferences.
     */
    public int mAcademicYearId = 0,mBranchId,mOrgId;
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;
    /**
     * The in-flight request, kept only so onPause can cancel it.
     */
    private Call<ArrayList<OnlineAssignmentModel>> mAssignmentsCall;
    public OnlineAssignmentsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, so returning to this screen always refetches; this relies on the
        // views bound in onActivityCreated.
        loadOnlineAssignmentsData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // Missing keys fall back to "0", so these parse to 0; a stored non-numeric value would
        // throw NumberFormatException.
        mBranchId = Integer.parseInt(mSharedPref.getString("BranchIdKey", "0"));
        mOrgId = Integer.parseInt(mSharedPref.getString("orgnizationIdKey", "0"));
        setUpIds();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_online_assignments, container, false);
    }

    public final void setUpIds()
    {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mOnlineAssignmentsRv = (RecyclerView) getView().findViewById(R.id.online_assignments_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mOnlineAssignmentsRv.setLayoutManager(linearLayoutManager);
        mNoDataTv = (TextView)getView().findViewById(R.id.no_data_tv);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Defaults to 0 when the argument is missing; it is sent to the API and handed to the
            // adapter.
            mAcademicYearId = bundle.getInt("academic_year_id",0);
        }
    }

    public final void loadOnlineAssignmentsData() {
        // Resets to showing the list before each load, so a previous empty state does not persist
        // when offline.
        mNoDataTv.setVisibility(View.GONE);
        mOnlineAssignmentsRv.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {//connected to the internet
            getOnlineAssignmentsData();
        } else {
            // Without a network only a toast appears and the previous adapter, if any, stays in
            // place.
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getOnlineAssignmentsData() {
        // Shown only when not already visible; both callbacks and onPause dismiss it.
        if (mProgressbar != null && (!mProgressbar.isShowing()))
            mProgressbar.show();
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<OnlineAssignmentModel>> call = mApiService.GetOnlineAssignmentsData(mStudentEnrollmentID,mAcademicYearId,mBranchId,mOrgId, Utility.getSchoolApiKey(context));
        // Stored before enqueueing so a pause right after still cancels this request.
        mAssignmentsCall = call;
        call.enqueue(new Callback<ArrayList<OnlineAssignmentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OnlineAssignmentModel>> call, Response<ArrayList<OnlineAssignmentModel>> presponse) {
                if (mProgressbar != null && (mProgressbar.isShowing()))
                    mProgressbar.dismiss();

                // A null body means no usable list came back, so an alert is shown and the views
                // are left as they were.
                if (presponse == null || presponse.body() == null) {
                    Utility.showAlertDialog(activity);
                } else {
                    ArrayList<OnlineAssignmentModel> assignmentsList = presponse.body();
                    if (assignmentsList.size() > 0)
                    {
                        // A new adapter is built for each response, carrying the academic year id
                        // along with the list.
                        OnlineAssignmentRecyclersAdapter onlineAssignmentRecyclersAdapter = new OnlineAssignmentRecyclersAdapter(context,assignmentsList,mAcademicYearId);
                        mOnlineAssignmentsRv.setAdapter(onlineAssignmentRecyclersAdapter);
                        mNoDataTv.setVisibility(View.GONE);
                        mOnlineAssignmentsRv.setVisibility(View.VISIBLE);

                    }else {
                        mNoDataTv.setVisibility(View.VISIBLE);
                        mOnlineAssignmentsRv.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<ArrayList<OnlineAssignmentModel>> call, Throwable t) {
                if (mProgressbar != null && (mProgressbar.isShowing()))
                    mProgressbar.dismiss();
                // A call cancelled by onPause ends here; returning early avoids an error dialog
                // when the user just left the screen.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAssignmentsCall != null) {
            // Cancelling stops the callback from updating views while the fragment is not visible;
            // onResume starts a new request.
            mAssignmentsCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }
}

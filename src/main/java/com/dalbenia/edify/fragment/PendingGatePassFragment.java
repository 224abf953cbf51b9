/*
 * Shows a student's pending gate passes in a list fetched from the server, with a toolbar search
 * that filters it. Once the host activity exists, onActivityCreated reads the enrollment and
 * academic-year ids from shared preferences and binds the views. Each onResume then checks
 * connectivity and, if online, enqueues a Retrofit call whose callback either fills a new adapter
 * or shows the no-data text. The call is kept in a field so onPause can cancel it and close the
 * spinner. Text typed into the SearchView filters a copy of the last non-empty result by gate-pass
 * id or date.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.PendingGatePassRecyclerViewAdapter;
import com.dalbenia.edify.model.StudentGatePassModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingGatePassFragment extends Fragment implements SearchView.OnQueryTextListener {

    public Activity activity;
    public Context context;
    public SharedPreferences mSharedPref;
    /**
     * Both ids keep the default "0" when their preference keys are missing. They are later passed
     * through Integer.parseInt, so any stored value must be integer text.
     */
    public String mStudentEnrollmentIDStr = "0", mAcademicYearIDStr = "0";
    public RecyclerView mGatePassRv;
    public TextView mNoDataTv;
    public TransparentProgressDialog mProgressbar;
    public PendingGatePassRecyclerViewAdapter adapter;
    /**
     * studentGateList is replaced by each response body and handed to the adapter.
     * studentGateListDup is a separate copy that the search filters over, and it is refilled only
     * when a response has at least one item.
     */
    public ArrayList<StudentGatePassModel> studentGateList=new ArrayList<>(), studentGateListDup=new ArrayList<>();
    public SearchView searchView;
    /**
     * Kept so that onPause can cancel the request in flight; each new fetch overwrites it.
     */
    private Call<ArrayList<StudentGatePassModel>> mGatePassCall;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so SetUpUI can look up views through getView().
        // setHasOptionsMenu is what makes onCreateOptionsMenu run, which is where the search
        // listener is attached.
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        setHasOptionsMenu(true);
        context = activity.getApplicationContext();
        SetUpUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_gate_pass, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches every time the fragment resumes, so returning from another screen reloads the
        // list; the cancel in onPause is the counterpart.
        getStudentGatePass();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGatePassCall != null) {
            // A cancelled Retrofit call reports to onFailure with isCanceled() true, and that
            // branch returns without showing the alert.
            mGatePassCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    public final void SetUpUI() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();
        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);

        mNoDataTv = getView().findViewById(R.id.no_data_tv);
        mGatePassRv = getView().findViewById(R.id.gate_pas_rv);
        mGatePassRv.setLayoutManager(new LinearLayoutManager(context));
        // Both views start hidden until a response decides which of the two to show.
        mNoDataTv.setVisibility(View.GONE);
        mGatePassRv.setVisibility(View.GONE);
    }

    public final void getStudentGatePass() {
        //check internet connection
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         /* get Network Interface from the system. */
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports both available and
        // connected. Otherwise only a toast appears, no request is made, and the list keeps its
        // previous state.
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
        if (isConnected) {
            getStudentPendingGatePass();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentPendingGatePass() {
        //Progressbar
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentGatePassModel>> call = apiInterface.getStudentPendingGatePass(Integer.parseInt(mStudentEnrollmentIDStr), Integer.parseInt(mAcademicYearIDStr), Utility.getSchoolApiKey(context));
        mGatePassCall = call;
        call.enqueue(new Callback<ArrayList<StudentGatePassModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentGatePassModel>> call, Response<ArrayList<StudentGatePassModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A body with zero items shows the no-data text. A null body, which Retrofit gives
                // for a non-success HTTP status, shows the generic alert instead.
                if (response != null && response.body() != null) {
                    studentGateList = response.body();
                    if (studentGateList.size() > 0) {
                        // The copy is refreshed so search sees the latest items, and a fresh
                        // adapter is built over studentGateList on each response.
                        studentGateListDup.clear();
                        studentGateListDup.addAll(studentGateList);
                        mGatePassRv.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                        adapter = new PendingGatePassRecyclerViewAdapter(context, studentGateList);
                        mGatePassRv.setAdapter(adapter);
                    } else {
                        mGatePassRv.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<StudentGatePassModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu _menu, MenuInflater inflater) {
        // Expects the host's menu to already contain action_search; this fragment only makes it
        // visible, colours its text field white and registers itself as the query listener.
        MenuItem item = _menu.findItem(R.id.action_search);
        item.setVisible(true);

        searchView = (SearchView) MenuItemCompat.getActionView(item);
        EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering happens on
        // each keystroke in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is a trimmed, case-insensitive substring test on gate-pass id or date. For
        // example, typing " ab " keeps items with ids "AB7" and "xab". Empty or all-space text
        // restores the full list.
        String userInput = newText.trim();

        if (userInput.length() > 0) {
            ArrayList<StudentGatePassModel> filterdNames = new ArrayList<>();

            if(studentGateListDup!=null && studentGateListDup.size()>0) {
                for (int i = 0; i < studentGateListDup.size(); i++) {
                    StudentGatePassModel studentGatePassModel = studentGateListDup.get(i);

                    String gatePassIdStr = studentGatePassModel.getGatePassID();
                    String dateStr=studentGatePassModel.getDate();

                    if (gatePassIdStr.toLowerCase().contains(userInput.toLowerCase()) || dateStr.toLowerCase().contains(userInput.toLowerCase()))
                        filterdNames.add(studentGatePassModel);
                }
                // Nothing is filtered before the first successful non-empty load, because both the
                // copy and the adapter are still empty or null at that point.
                if (adapter != null)
                    adapter.updateList(filterdNames);
            }
        } else {
            if (adapter != null)
            adapter.updateList(studentGateList);
        }

        return false;
    }
}

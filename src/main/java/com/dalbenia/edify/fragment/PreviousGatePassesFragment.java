/*
 * Lists all of a student's gate passes, newest first, from one network request made on every
 * resume, with a toolbar search that filters them by pass id or date. SetUpUI, called from
 * onActivityCreated, reads the enrollment and academic-year ids from shared preferences and hides
 * both the list and the no-data text. onResume checks connectivity and enqueues the request, and
 * onPause cancels it. The callback sorts the result, keeps a copy for searching, and installs a
 * new GatePassRecyclerViewAdapter that is given this fragment as its GatePassListener.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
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
import com.dalbenia.edify.adapter.GatePassRecyclerViewAdapter;
import com.dalbenia.edify.interfaces.GatePassListener;
import com.dalbenia.edify.model.StudentGatePassModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PreviousGatePassesFragment extends Fragment implements GatePassListener,
        SearchView.OnQueryTextListener {

    public Activity activity;
    public Context context;
    public RecyclerView mGatePassRv;
    public TextView mNoDataTv;
    /**
     * Static, so every instance of this fragment shares the last preferences object assigned in
     * SetUpUI.
     */
    public static SharedPreferences mSharedPref;
    /**
     * Defaults to "0" when the key is absent; Integer.parseInt before each request throws on a
     * stored non-numeric value.
     */
    public String mStudentEnrollmentIDStr = "0";
    public String mAcademicYearIDStr = "0";
    public TransparentProgressDialog mProgressbar;
    public GatePassRecyclerViewAdapter adapter;
    /**
     * The sorted response list, handed to the adapter and restored to it when the search text is
     * cleared.
     */
    public ArrayList<StudentGatePassModel> studentGateList;
    /**
     * Separate copy of the sorted list, and it is the only list the search filter scans.
     */
    public ArrayList<StudentGatePassModel> studentGateListDup;
    /**
     * Set to this fragment in onActivityCreated and passed to each new adapter.
     */
    public GatePassListener listener;
    public SearchView searchView;
    /**
     * Held so onPause can cancel the request still in flight.
     */
    private Call<ArrayList<StudentGatePassModel>> mGatePassCall;

    public PreviousGatePassesFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, where the search item is wired.
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context serves preferences, toasts, the API client and the adapter; the
        // activity backs the progress dialog and alert dialogs.
        context = activity.getApplicationContext();
        listener = this;
        // getView() inside SetUpUI is non-null here because onCreateView has already returned the
        // layout.
        SetUpUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return
                inflater.inflate(R.layout.fragment_all_gate_passes, container,
                        false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getStudentGatePass();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGatePassCall != null) {
            mGatePassCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    public final void SetUpUI() {
        mProgressbar =
                new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);
        mNoDataTv = (TextView) getView().findViewById(R.id.no_data_tv);
        mGatePassRv = (RecyclerView) getView().findViewById(R.id.gate_pas_rv);
        mGatePassRv.setLayoutManager(new LinearLayoutManager(context));
        // Both the no-data text and the list start hidden, so neither shows before the first
        // response decides which one fits.
        mNoDataTv.setVisibility(View.GONE);
        mGatePassRv.setVisibility(View.GONE);
    }

    public final void getStudentGatePass() {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connected network, only a toast is shown and the list keeps its earlier
        // contents.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentPreviousGatePass();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentPreviousGatePass() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        Retrofit retrofit = ApiClient.getClient1(context);
        ApiInterface service = retrofit.create(ApiInterface.class);
        // Both preference ids are parsed to int and sent with the school API key.
        retrofit2.Call<ArrayList<StudentGatePassModel>> studentGatePassModel = service.getStudentGatePass(Integer.parseInt(mStudentEnrollmentIDStr),Integer.parseInt(mAcademicYearIDStr), Utility.getSchoolApiKey(context));
        mGatePassCall = studentGatePassModel;
        studentGatePassModel.enqueue(new Callback<ArrayList<StudentGatePassModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList<StudentGatePassModel>> call, Response<ArrayList<StudentGatePassModel>> response) {
                // Dismissed before the body is inspected, so the dialog closes on every response
                // outcome.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                if (response != null && response.body() != null) {
                    studentGateList = response.body();
                    // newest gate passes first
                    Collections.sort(studentGateList, new Comparator<StudentGatePassModel>() {
                        // One formatter, with US month names, is created per sort and reused by
                        // every comparison in it.
                        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

                        public int compare(StudentGatePassModel m1, StudentGatePassModel m2) {
                            try {
                                // Comparing m2 to m1 reverses the natural order; for example, a
                                // pass created at 02:30 PM sorts ahead of one created at 09:15 AM
                                // on the same day.
                                return f.parse(m2.getCreatedDate()).compareTo(f.parse(m1.getCreatedDate()));
                            } catch (Exception e) {
                                // An unparseable or null created date makes compare throw, and
                                // that exception escapes Collections.sort and onResponse.
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });


                    // Sorting an empty list does nothing, so an empty response falls through to
                    // the no-data branch.
                    if (studentGateList != null && studentGateList.size() > 0) {
                        studentGateListDup=new ArrayList<>();
                        studentGateListDup.clear();
                        studentGateListDup.addAll(studentGateList);
                        mGatePassRv.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                        // A fresh adapter is built on every non-empty response, receiving the
                        // sorted list and this fragment as listener.
                        adapter = new GatePassRecyclerViewAdapter(context, studentGateList, listener);
                        mGatePassRv.setAdapter(adapter);
                    } else {
                        // Only visibility changes here; adapter, studentGateList and
                        // studentGateListDup keep values from any earlier response.
                        mGatePassRv.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null body, which Retrofit gives for non-2xx statuses, shows the generic
                    // alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentGatePassModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Cancellations from onPause end here silently; other failures show the alert.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No menu is inflated here, so R.id.action_search must come from the host activity's menu,
        // or findItem returns null.
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        myActionMenuItem.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        EditText txtSearch = (EditText) searchView.findViewById(
                R.id.search_src_text);
        txtSearch.setTextColor(Utility.getColor(context, R.color.white));
        txtSearch.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(txtSearch,getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text is trimmed, so a whitespace-only query counts as empty and restores the full list.
        String text = "" + newText.trim();
        if (text.length() > 0) {
            ArrayList<StudentGatePassModel> filteredList = new ArrayList<>();
            // Before any non-empty response the search copy is null, and typing leaves the
            // displayed list unchanged.
            if (studentGateListDup != null && studentGateListDup.size() > 0) {
                for (int i = 0; i < studentGateListDup.size(); i++) {
                    StudentGatePassModel model = studentGateListDup.get(i);
                    String gatepassid = model.getGatePassID();
                    String date = model.getDate();
                    // Case-insensitive substring match on pass id or date; both getters must
                    // return non-null values.
                    if (gatepassid.toLowerCase().contains(text.toLowerCase())
                            ||
                            date.toLowerCase().contains(text.toLowerCase())
                    ) {
                        filteredList.add(model);
                    }
                }

                if (adapter != null) {
                    adapter.updateList(filteredList);
                }
            }
        } else {
            if (adapter != null) {
                // Clearing the query restores the full sorted list.
                adapter.updateList(studentGateList);
            }
        }
        return false;
    }
}

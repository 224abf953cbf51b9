/*
 * Loads the student's other-exam list and lets the user pick exams for a report. onActivityCreated
 * reads the enrollment id from preferences, binds the views and listeners, then requests the list
 * over Retrofit when the network is up. A successful non-empty response fills
 * otherExamsDetailsModelArrayList, builds the comma-joined allExamIDS and shows the list in
 * multiple-choice mode; the All checkbox drives isAll and the row checks. The report button sends
 * either allExamIDS or the checked rows' IDs, joined by commas, to OtherExamsReportActivity. List
 * positions and indexes into otherExamsDetailsModelArrayList line up because the adapter is built
 * from that same list.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.OtherExamsReportActivity;
import com.dalbenia.edify.model.OtherExamsDetailsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherExamsReportCardFragment extends Fragment {

    public Button getReportBt;
    public Context context;
    public Activity activity;
    public ConnectivityManager conMgr;

    public CheckBox mAllCb;
    public ListView mExamsListView;
    public LinearLayout mMainLl;

    public TransparentProgressDialog mProgressbar;

    /**
     * Refilled on each successful response; index j here is the same row as ListView position j,
     * which the button handler relies on when mapping checked positions to IDs.
     */
    public ArrayList<OtherExamsDetailsModel> otherExamsDetailsModelArrayList = new ArrayList<>();

    public StringBuilder allExamIdsb;
    /**
     * Comma-joined IDs of every loaded exam, set only when a response has at least one exam;
     * otherwise it keeps its previous value.
     */
    public String allExamIDS = "";
    /**
     * Mirrors the All checkbox; when true the button sends allExamIDS and ignores which rows are
     * checked.
     */
    public boolean isAll = false;
    public TextView noDataAvailable;

    public String mStudentEnrollmentID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_other_exams_report, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        SharedPreferences pre = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Falls back to the field's current value, which is null on a first run, if the key is
        // absent.
        mStudentEnrollmentID = pre.getString("studentEnrollmentIdKey",mStudentEnrollmentID);

        // Views and listeners must be bound before the request, because the response callback
        // writes to them.
        setupIds();
        loadOtherExamsDetails();
    }

    public final void setupIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        noDataAvailable = getView().findViewById(R.id.nodata_available);
        mExamsListView = getView().findViewById(R.id.lst_exams);
        mMainLl = getView().findViewById(R.id.main_layout);

        // Starts in the no-data state; only a non-empty response swaps these two views.
        mMainLl.setVisibility(View.GONE);
        noDataAvailable.setVisibility(View.VISIBLE);
        mExamsListView.setDividerHeight(0);
        getReportBt = getView().findViewById(R.id.get_report_bt);
        mAllCb = getView().findViewById(R.id.all_cb);

        mAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAll = isChecked;
                if (isChecked) {
                    //CALLS THE METHODS TO SELECT ALL THE CHECKBOXES
                    selectAll();
                } else {
                    //CALLS THE METHODS TO UNSELECT ALL THE CHECKBOXES
                    unSelectAll();
                }

            }
        });

        mExamsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping a row turns All off; if All was on, the change fires the listener above,
                // which clears isAll and unchecks every row, including the one just tapped. If All
                // was already off, no change event fires.
                mAllCb.setChecked(false);
            }
        });

        getReportBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SparseBooleanArray checkedItemPositions = mExamsListView.getCheckedItemPositions();
                // && binds tighter than ||, so this reads (array non-null and non-empty) or isAll.
                // The array can hold false entries for rows that were unchecked, so a non-zero
                // size does not prove a row is checked; the loop below rechecks each one.
                if(checkedItemPositions != null && checkedItemPositions.size() > 0 || isAll){

                    Intent i = new Intent(context,OtherExamsReportActivity.class);
                    if(isAll){
                        //OPENS REPORT ACTIVITY WITH ALL EXAMINATION ID'S
                        i.putExtra("Examination_IDs",allExamIDS);
                        i.putExtra("ExamName","All Exams");
                        startActivity(i);
                    }
                    else {
                        //OPENS REPORT ACTIVITY WITH SELECTED EXAMINATION ID'S
                        StringBuilder sb = new StringBuilder();
                        SparseBooleanArray checked = mExamsListView.getCheckedItemPositions();
                        if(checked!= null && checked.size()>0)
                        {
                            // checked.get(j) returns false for positions never touched, so only
                            // rows currently checked add their ID.
                            for(int j = 0; j < otherExamsDetailsModelArrayList.size(); j++) {
                                if(checked.get(j)){
                                    sb.append(otherExamsDetailsModelArrayList.get(j).getExaminationID());
                                    sb.append(",");
                                }
                            }
                            if(sb.length()>0) {
                                // Drops the trailing comma, e.g. rows with IDs 5 and 9 give "5,9,"
                                // and then "5,9"; the length test above guarantees at least one
                                // character to cut.
                                sb.setLength(sb.length() - 1);
                                i.putExtra("Examination_IDs", "" + sb);
                                i.putExtra("ExamName","Exam Report");
                                startActivity(i);
                            }
                            else {
                                Toast.makeText(context,"please select atleast one",Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(context,"please select atleast one",Toast.LENGTH_SHORT).show();
                        }

                    }
                }else{
                    Toast.makeText(context,"please select atleast one",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //FUNCTION TO UNSELECT ALL THE CHECKBOXES
    public void unSelectAll(){
        for(int i = 0; i < otherExamsDetailsModelArrayList.size(); i++) {
            // setItemChecked does not call onItemClick, so the All checkbox is not reset by this
            // loop.
            mExamsListView.setItemChecked(i,false);
        }
    }

    //FUNCTION TO SELECT ALL THE CHECKBOXES
    public void selectAll(){
        for(int i = 0; i < otherExamsDetailsModelArrayList.size(); i++) {
            // Covers only positions that exist in the loaded list; before a load the list is empty
            // and nothing is checked.
            mExamsListView.setItemChecked(i,true);
        }
    }

    //LOADS THE OTHER EXAMS REPORT NAMES
    public final void loadOtherExamsDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs an active network that is both available and connected; otherwise only a toast is
        // shown and the view stays in its no-data state.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getOtherExamsDetails();

        } else {

            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();

        }
    }

    public final void getOtherExamsDetails() {

        // Shows the spinner only if it is not already up, so repeated loads do not stack dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // The stored enrollment id must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise, before any request is made.
        Call<ArrayList<OtherExamsDetailsModel>> call1 = apiService.GetOtherExamsDetails(
                Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));

        call1.enqueue(new Callback<ArrayList<OtherExamsDetailsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OtherExamsDetailsModel>> call, Response<ArrayList<OtherExamsDetailsModel>> response) {

                if (null != mProgressbar
                        && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<OtherExamsDetailsModel> list = response.body();
                    // Clearing first keeps a reload from appending duplicates to the rows already
                    // shown.
                    otherExamsDetailsModelArrayList.clear();
                    allExamIdsb = new StringBuilder();
                    if (list.size() > 0) {
                        OtherExamsDetailsModel otherExamsDetailsModel = new OtherExamsDetailsModel();
                        otherExamsDetailsModel.setExamName("All Exams");
                        otherExamsDetailsModel.setExaminationID("0");

                        for (OtherExamsDetailsModel model : list) {
                            otherExamsDetailsModelArrayList.add(model);
                            allExamIdsb.append(model.getExaminationID());
                            allExamIdsb.append(",");
                        }

                        // SETS THE EXAMINATION ID'S FOR ALL
                        allExamIDS = allExamIdsb.toString();
                        // Cuts the trailing comma, e.g. exams with IDs 3 and 7 give "3,7," and
                        // then "3,7"; this runs only when the list is non-empty, so there is
                        // always a comma to remove.
                        allExamIDS = allExamIdsb.substring(0,allExamIdsb.length() - 1);
                        // ArrayAdapter shows each model through its toString() in the custom row
                        // layout.
                        ArrayAdapter<OtherExamsDetailsModel> adapter = new ArrayAdapter<>(context, R.layout.custom,otherExamsDetailsModelArrayList);
                        mExamsListView.setAdapter(adapter);
                        // Multiple-choice mode is what makes getCheckedItemPositions track several
                        // rows for the report button.
                        mExamsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        noDataAvailable.setVisibility(View.GONE);
                        mMainLl.setVisibility(View.VISIBLE);
                    } else {
                        mMainLl.setVisibility(View.GONE);
                        noDataAvailable.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Retrofit gives a null body for non-success responses, which lands here along
                    // with any empty payload.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OtherExamsDetailsModel>> call, Throwable t) {
                if (null != mProgressbar
                        && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // Reached on network or conversion errors; the spinner is dismissed first so the
                // alert is not hidden behind it.
                Utility.showAlertDialog(activity);
            }
        });


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Declares that this fragment contributes to the options menu so onCreateOptionsMenu is
        // called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The search action is hidden only if the host's menu actually contains it.
        MenuItem searchItem = menu.findItem(R.id.action_search);

        if (searchItem != null) {
            searchItem.setVisible(false);
        }
    }
}

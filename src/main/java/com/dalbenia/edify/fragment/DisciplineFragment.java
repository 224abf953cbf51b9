/*
 * Lists a student's discipline records for a chosen academic year and filters them from the
 * toolbar search. Setup reads the ids from preferences, wires the year spinner and requests the
 * student's academic years. When that response arrives, the spinner is filled and the stored year
 * is selected, and the selection listener saves the year and requests that year's discipline
 * records. The search listener then filters the loaded list in memory and hands the matches to the
 * adapter.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DisciplineRecyclerAdapter;
import com.dalbenia.edify.model.DisciplineModel;
import com.dalbenia.edify.model.StudentAcademicYearsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives search text changes because onCreateOptionsMenu registers it with the SearchView.
 */
public class DisciplineFragment extends Fragment implements SearchView.OnQueryTextListener {
    public Activity activity;
    public Context context;
    public Spinner mAcademicYearSp;
    public RecyclerView mListView;
    /**
     * Holds the list last given to the spinner adapter; the selection listener reads it by
     * position, so both must be the same list.
     */
    public ArrayList<StudentAcademicYearsModel> yearsModelClassList = new ArrayList<>();
    /**
     * These start as null, and a missing preference key leaves them null, because each getString
     * call uses the field itself as its default.
     */
    public String studentEnrollmentCode, mAcademicYearId, mStudentEnrollmentID, mOrganizationId;
    public SharedPreferences mSharedPref;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences.Editor mEditor;
    public TextView mShowNodataText;
    /**
     * The unfiltered records for the current year; it is kept so that clearing the search can
     * restore the full list.
     */
    public ArrayList<DisciplineModel> disciplineModelArrayList;
    public DisciplineRecyclerAdapter adapter;
    public SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_discipline, container, false);
    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu, where the search view is set up.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcademicYearId = mSharedPref.getString("academicyearIdKey", mAcademicYearId);
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        setUpIds();
    }

    //Loading academic years here
    public final void loadAcademicYears() {
        // Each of the three checks must pass: a network must exist, be available and be connected.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The years request uses the client and school API key from Utility, as the discipline request
     * does.
     */
    public final void getAcademicYears() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentAcademicYearsModel>> call = mApiInterface.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The list is replaced only when a body arrives; otherwise the spinner keeps its
                // old entries and the alert dialog shows.
                if (response != null && response.body() != null) {
                    yearsModelClassList.clear();
                    // The field now points at the response list, which the new ArrayAdapter also
                    // holds, so a position in the spinner matches an index in the field.
                    yearsModelClassList = response.body();
                    ArrayAdapter<StudentAcademicYearsModel> adapter = new ArrayAdapter<>(context, R.layout.custom_textview, yearsModelClassList);
                    mAcademicYearSp.setAdapter(adapter);
                    // Compares as strings, case-insensitively. With stored id "5" and years 3 then
                    // 5, entry 1 is selected; if none match, the spinner stays on its default
                    // entry.
                    for (int i = 0; i < yearsModelClassList.size(); i++) {
                        if (mAcademicYearId.equalsIgnoreCase(String.valueOf(yearsModelClassList.get(i).getAcademicYearId()))) {
                            mAcademicYearSp.setSelection(i);
                            break;
                        }
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentAcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    //setting up layout ids using findViewById
    public final void setUpIds() {
        // Builds the progress dialog here as well, before loadAcademicYears may show it.
        mAcademicYearSp = (Spinner) getView().findViewById(R.id.academic_year_sp);
        mListView = (RecyclerView) getView().findViewById(R.id.discipline_rv);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mShowNodataText = (TextView) getView().findViewById(R.id.no_data_tv);
        // Each selection, including one made by setSelection after the years load, saves the year
        // and reloads that year's records.
        mAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen year replaces mAcademicYearId, so a later getDesciplan sends this
                // year.
                mAcademicYearId = String.valueOf(yearsModelClassList.get(position).getAcademicYearId());
                // Stored as an int under a separate key; commit writes it synchronously before
                // loading starts.
                mEditor.putInt("Sel_Acedmic_Year_Id", Integer.parseInt(mAcademicYearId));
                mEditor.commit();
                loadDiscipline();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called last, so the selection listener is already attached when the years response sets
        // the selection.
        loadAcademicYears();
    }

    /**
     * Resets visibility to the list before loading; the response then decides whether the no-data
     * text shows.
     */
    public final void loadDiscipline() {
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getDesciplan();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getDesciplan() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // Sends the organization, the currently selected academic year and the student enrollment
        // id, all parsed from strings.
        Call<ArrayList<DisciplineModel>> call = mApiInterface.getDesciplan(Integer.parseInt(mOrganizationId), Integer.parseInt(mAcademicYearId), Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<DisciplineModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DisciplineModel>> call, Response<ArrayList<DisciplineModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    disciplineModelArrayList = new ArrayList<>();
                    disciplineModelArrayList.clear();
                    // The field ends up holding the response list itself, and the adapter is given
                    // that same list.
                    disciplineModelArrayList = response.body();
                    if (disciplineModelArrayList.size() > 0) {
                        // A new adapter is created for each load, and filter passes its results to
                        // this adapter.
                        adapter = new DisciplineRecyclerAdapter(activity, disciplineModelArrayList);
                        mListView.setAdapter(adapter);
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty response shows the no-data text but keeps the empty list, so a
                        // later search finds nothing.
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    // A missing body keeps the previous year's records in the field and in the
                    // adapter.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DisciplineModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Does not inflate a menu; it looks up an action_search item that must already be in the menu
     * the host built.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Reaches the text field inside the SearchView by its appcompat id so that its text, hint
        // and cursor can be set to white.
        EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Returning false leaves submit handling to the SearchView; filtering happens on each text
     * change instead.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * A non-empty query is lowercased and filtered; an empty one restores the full unfiltered
     * list.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if (s.length() > 0) {
            filter(s.toString().toLowerCase());
        } else {
            if (adapter != null) {
                adapter.updateList(disciplineModelArrayList);
            }
        }
        return false;
    }

    /**
     * Matching is case-insensitive because the caller lowercases the query and each field is
     * lowercased here. For example, "late" matches a category named "Late Arrival".
     */
    public void filter(String text) {
        // nothing loaded yet, so nothing to filter
        if (disciplineModelArrayList == null) {
            return;
        }
        List<DisciplineModel> temp = new ArrayList();
        for (DisciplineModel d : disciplineModelArrayList) {
            // A record matches when its category, its issue details or its created date contains
            // the text; each record is added at most once.
            if (d.getMainCategoryName().toLowerCase().contains(text) || d.getIssueDetails().toLowerCase().contains(text) || d.getCreatedDate().toLowerCase().contains(text)) {
                temp.add(d);
            }
        }
        //update recyclerview
        if (adapter != null) {
            // Only the adapter's list changes; disciplineModelArrayList keeps every record for the
            // next query.
            adapter.updateList(temp);
        }
    }
}

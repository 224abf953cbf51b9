/*
 * Lets the student choose an academic year, term and evaluation from three chained spinners, then
 * opens EvaluationReportCardActivity for the chosen evaluation. onActivityCreated reads ids from
 * shared preferences and calls setUpIds, which binds the views, wires the listeners and starts the
 * academic-year request. Selecting a year resets the term and evaluation state and requests that
 * year's terms. Selecting a term takes its evaluations from the term object itself, without a
 * request, and selecting an evaluation records its id and name. These choices live in fields
 * (academicYearId, termId, term, evaluationId, evaluation) that onClick checks and passes on as
 * intent extras.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.EvaluationReportCardActivity;
import com.dalbenia.edify.model.EvaluationsModelClass;
import com.dalbenia.edify.model.StudentAcademicYearsModel;
import com.dalbenia.edify.model.TermEvaluationsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvaluationReportCardFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public Activity activity;

    //shared preferences variables
    public SharedPreferences mSharedPref;
    public String mUserId;
    public String mOrganizationId;
    public String mStudentEnrollmentID;

    public String studentEnrollmentCode;
    public String academicYearStr;
    public String branchSectionId;
    /**
     * Used only to preselect the matching row once the academic years arrive; it defaults to 0
     * when the key is missing.
     */
    public int mCurrentAcademicYearId;

    //spinner variables
    public Spinner mAcademicYearsSp;
    public Spinner mTermsSpn;
    public Spinner mEvaluationsSpn;

    //textview variables
    public TextView mAcademicYear;
    public TextView mNoData;

    //progress dialog
    public TransparentProgressDialog mProgressbar;

    //connectivity instance
    public ConnectivityManager conMgr;

    public LinearLayout mLL;
    public Button mGetReport;

    /**
     * Selection state. A termId of 0 or an empty evaluationId means nothing usable is chosen, and
     * onClick then refuses to open the report.
     */
    public int academicYearId;
    public int termId;
    public String term = "";
    public String evaluation = "";
    public String evaluationId = "";

    /**
     * These lists are replaced by the response bodies or the term's own list rather than filled in
     * place, so any reader must use the field's current value.
     */
    public List<StudentAcademicYearsModel> academicYearList = new ArrayList<>();
    public ArrayList<TermEvaluationsModelClass> terms = new ArrayList<>();
    public ArrayList<EvaluationsModelClass> evaluations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluation_report, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = getActivity().getApplicationContext();

        mSharedPref = context.getSharedPreferences("", context.MODE_PRIVATE);
        mSharedPref.edit();

        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        academicYearStr = mSharedPref.getString("AcademicYearKey", academicYearStr);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        Integer.parseInt(mSharedPref.getString("BranchIdKey", "0"));
        mCurrentAcademicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0"));

        setUpIds();
    }

    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mAcademicYearsSp = (Spinner) getView().findViewById(R.id.spn_academic_years);

        mTermsSpn = (Spinner) getView().findViewById(R.id.spn_terms);
        mEvaluationsSpn = (Spinner) getView().findViewById(R.id.spn_evaluations);
        mAcademicYear = (TextView) getView().findViewById(R.id.txv_academic_year);
        mNoData = (TextView) getView().findViewById(R.id.txv_nodata_available);
        mLL = (LinearLayout) getView().findViewById(R.id.ll_data);
        mGetReport = (Button) getView().findViewById(R.id.btn_get_report);
        // Shows the year name stored in preferences, whatever row the year spinner holds.
        mAcademicYear.setText(academicYearStr);

        // The data area stays hidden until the academic-year response arrives.
        mLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mGetReport.setOnClickListener(this);

        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards the lookup against an empty list; the reset below still runs either way.
                if (academicYearList.size() > 0) {
                    academicYearId = academicYearList.get(position).getAcademicYearId();
                }
                // Clearing the term and evaluation choices here means a term or evaluation from
                // the previously chosen year can never be sent from onClick.
                terms.clear();
                termId = 0;
                term = "";
                evaluationId = "";
                evaluations.clear();
                mEvaluationsSpn.setAdapter(null);
                // Issues a terms request for each year selection, including the first selection
                // Android reports after the adapter is set, so terms load without a tap.
                getTerms();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mTermsSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The term's own evaluations list becomes the evaluations field, so the evaluation
                // spinner and the index used by its listener refer to the same list.
                if (terms != null && terms.size() > 0) {
                    termId = terms.get(i).getTermId();
                    term = terms.get(i).getTermName();
                    // The old evaluation id is cleared; if the new term has no evaluations it
                    // stays empty, and onClick shows the not-available toast.
                    evaluationId = "";
                    evaluations = terms.get(i).getEvaluations();

                    if (evaluations != null && evaluations.size() > 0) {
                        ArrayAdapter<EvaluationsModelClass> dataAdapter = new ArrayAdapter<EvaluationsModelClass>(context,
                                R.layout.custom_textview, evaluations);
                        mEvaluationsSpn.setAdapter(dataAdapter);
                    } else {
                        mEvaluationsSpn.setAdapter(null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mEvaluationsSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes the evaluations field that the term listener set together with this
                // spinner's adapter.
                evaluationId = evaluations.get(i).getEvaluationId();
                evaluation = evaluations.get(i).getEvaluationName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Starts the chain: years arrive, the year selection fetches terms, and the term selection
        // fills evaluations.
        loadAcademicYearClasses();
    }

    public final void loadAcademicYearClasses() {
        // The same connectivity check as in getTerms: without a connected network only a toast is
        // shown and the data area stays hidden.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAcademicYears() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // mStudentEnrollmentID is parsed here, so the stored preference must be a decimal integer
        // string.
        Call<ArrayList<StudentAcademicYearsModel>> call = apiInterface.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    academicYearList.clear();
                    // Retrofit gives a null body for non-2xx responses, which falls through to the
                    // alert. A non-null body replaces the list that the year listener indexes.
                    academicYearList = response.body();

                    ArrayAdapter<StudentAcademicYearsModel> dataAdapter = new ArrayAdapter<StudentAcademicYearsModel>(context,
                            R.layout.custom_textview, academicYearList);
                    mAcademicYearsSp.setAdapter(dataAdapter);

                    if (academicYearList.size() > 0) {
                        // Preselects the current year; for example, with a current id of 12 and
                        // year ids [10, 11, 12], position 2 is selected and its terms are
                        // requested.
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                    }

                    // The data area is shown for any non-null body, even an empty one.
                    mLL.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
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

    /**
     * Linear search that returns the first position whose id equals mCurrentAcademicYearId, or 0
     * when none matches or the list is empty.
     */
    public final int getCurrentAcademicYearPos(List<StudentAcademicYearsModel> mAcademics) {
        for (int i = 0; i < mAcademics.size(); i++) {
            if (mCurrentAcademicYearId == mAcademics.get(i).getAcademicYearId()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Both a term and an evaluation must be set; for example, picking a term with no
        // evaluations leaves evaluationId empty and shows the toast.
        if (termId != 0 && evaluationId.length() > 0) {
            Intent intent = new Intent(context, EvaluationReportCardActivity.class);
            intent.putExtra("TermId", termId);
            // This is the year chosen in the spinner, which may differ from
            // mCurrentAcademicYearId.
            intent.putExtra("AcademicYearId", academicYearId);
            intent.putExtra("TermName", term);
            intent.putExtra("EvaluationId", evaluationId);
            intent.putExtra("Evaluation", evaluation);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Evaluation Report card is not Available! ", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTerms() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getEvaluationReportCardTerms();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getEvaluationReportCardTerms() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // academicYearId was set by the year listener just before getTerms, so the terms match the
        // selected year.
        Call<ArrayList<TermEvaluationsModelClass>> call = apiInterface.GetEvaluationReportCardTerms(Integer.parseInt(mStudentEnrollmentID),
                academicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<TermEvaluationsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<TermEvaluationsModelClass>> call, Response<ArrayList<TermEvaluationsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    terms.clear();
                    terms = response.body();

                    ArrayAdapter<TermEvaluationsModelClass> dataAdapter = new ArrayAdapter<TermEvaluationsModelClass>(context,
                            R.layout.custom_textview, terms);
                    // Setting the adapter leads to a term selection, and that selection fills the
                    // evaluation spinner.
                    mTermsSpn.setAdapter(dataAdapter);

                    mLL.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TermEvaluationsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        // Only the dialog is dismissed here; the enqueued requests are not cancelled, so their
        // callbacks can still run after pause.
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only logs the page event; the spinner data is loaded once, from
        // onActivityCreated, and is not refreshed here.
        String user = context.getSharedPreferences("", context.MODE_PRIVATE).getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name", user);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_EVALUATION_REPORT_CARD", params);
    }
}

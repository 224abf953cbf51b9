/*
 * Loads the current child's exams for the year, grouped by month, and lists them filtered by exam
 * type. Picking a category sets typeId and refetches through getExams and then
 * getObjectiveExamDetails. The response rebuilds mMonths and the exam-type spinner with its
 * matching mExamTypeIds, resets examType to 0 and calls showMonths. Picking an exam type only sets
 * examType and reruns showMonths over the months already loaded, without a request. mExamsCall
 * keeps the latest request so that onDestroy can cancel it.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ExamMonthsAdapter;
import com.dalbenia.edify.model.ExamMonthWiseDataModelClass;
import com.dalbenia.edify.model.MonthObjectiveExamsModelClass;
import com.dalbenia.edify.model.ObjectiveExamDetailsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The year's exams month by month (GetObjectiveExamDetails). The first spinner picks the exams' kind, its
 * position being the TypeId (0 objective, 1 IPE); the second narrows them to one exam type (all types, or
 * an ObjectiveExamTypeID of the exams loaded), and only one exam type has a month's analysis (chart icon).
 */
public class MonthWiseExamsFragment extends Fragment {

    public Activity activity;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public Spinner mCategories, mExamTypes;
    public ListView mMonthsList;
    public TextView mNoData;
    /**
     * Read once in onActivityCreated, each defaulting to "0"; a change of current child is only
     * seen when the fragment's view is recreated.
     */
    public String mStudentEnrollmentID, classId, mAcadamicYearId, mOrgId, mBranchId;
    /**
     * typeId is the category spinner's position, sent as TypeId. examType 0 means all exam types;
     * otherwise it holds an ObjectiveExamTypeID.
     */
    public int typeId = 0, examType = 0;
    public ArrayList<ExamMonthWiseDataModelClass> mMonths = new ArrayList<>();
    /**
     * Parallel to the exam-type spinner's entries: index i holds the id of entry i, and entry 0 is
     * always 0 for "All Exam Types".
     */
    public ArrayList<Integer> mExamTypeIds = new ArrayList<>();
    /**
     * Only the most recent request is kept; onDestroy cancels it.
     */
    private Call<ObjectiveExamDetailsModel> mExamsCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_month_wise_exams, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context does the preference, connectivity and adapter work; the activity
        // itself shows dialogs and toasts.
        context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", "0");
        classId = prefs.getString("ClassidKey", "0");
        mAcadamicYearId = prefs.getString("academicyearIdKey", "0");
        mOrgId = prefs.getString("orgnizationIdKey", "0");
        mBranchId = prefs.getString("BranchIdKey", "0");

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mCategories = getView().findViewById(R.id.spn_exam_category);
        mExamTypes = getView().findViewById(R.id.spn_exam_type);
        mMonthsList = getView().findViewById(R.id.lst_exam_months);
        mNoData = getView().findViewById(R.id.txv_no_data);
        // Both views stay hidden until showMonths decides which one the first response needs.
        mMonthsList.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mCategories.setAdapter(new ArrayAdapter<>(context, R.layout.custom_textview, getResources().getStringArray(R.array.exam_categories)));
        // The first fetch comes from the spinner reporting its initial selection (position 0) once
        // it is laid out; nothing else calls getExams.
        mCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeId = position;
                getExams();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mExamTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This lookup relies on mExamTypeIds and the spinner's names being rebuilt
                // together in onResponse, so a position always has an id.
                examType = mExamTypeIds.get(position);
                showMonths();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public final void getExams() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; otherwise only a toast is shown and the old list stays.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getObjectiveExamDetails();
        } else {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getObjectiveExamDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Every stored id goes through Integer.parseInt, so a stored value that isn't a whole
        // number throws NumberFormatException before the request is sent.
        Call<ObjectiveExamDetailsModel> call = apiService.GetObjectiveExamDetails(Integer.parseInt(classId), Integer.parseInt(mBranchId),
                Integer.parseInt(mAcadamicYearId), Integer.parseInt(mOrgId), Integer.parseInt(mStudentEnrollmentID), typeId,
                Utility.getSchoolApiKey(context));
        mExamsCall = call;
        call.enqueue(new Callback<ObjectiveExamDetailsModel>() {
            @Override
            public void onResponse(Call<ObjectiveExamDetailsModel> call, Response<ObjectiveExamDetailsModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A null body leaves mMonths, mExamTypeIds and the spinner as they were, and shows
                // the alert.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // A null exam list is treated as empty, which ends with the no-data text being
                // shown.
                mMonths = response.body().getExamDetails() != null ? response.body().getExamDetails() : new ArrayList<ExamMonthWiseDataModelClass>();
                // the exam types of the exams loaded, after "All Exam Types"
                ArrayList<String> names = new ArrayList<>();
                mExamTypeIds = new ArrayList<>();
                names.add("All Exam Types");
                mExamTypeIds.add(0);
                for (ExamMonthWiseDataModelClass month : mMonths) {
                    for (MonthObjectiveExamsModelClass exam : month.getExamList()) {
                        // Id 0 is skipped because 0 means all types, and an id already added keeps
                        // its first name. For example, exams typed 3, 0, 5, 3 give ids [0, 3, 5]
                        // and names ["All Exam Types", type of 3, type of 5].
                        if (exam.objectiveExamTypeId != 0 && !mExamTypeIds.contains(exam.objectiveExamTypeId)) {
                            mExamTypeIds.add(exam.objectiveExamTypeId);
                            names.add(exam.getExamType());
                        }
                    }
                }
                // Reset to match the new adapter, which starts at position 0 (all types).
                examType = 0;
                mExamTypes.setAdapter(new ArrayAdapter<>(context, R.layout.custom_textview, names));
                showMonths();
            }

            @Override
            public void onFailure(Call<ObjectiveExamDetailsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A request that onDestroy cancelled ends up here; it returns without an alert
                // because the screen is going away.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    // the months that have exams of the exam type picked, each with just those exams
    public final void showMonths() {
        // The loop builds copies, so mMonths keeps every exam for the next filter. For example, a
        // month with exams typed 3 and 5 shows only its type-5 exam when examType is 5, and a
        // month holding only type 3 is dropped.
        ArrayList<ExamMonthWiseDataModelClass> shown = new ArrayList<>();
        for (ExamMonthWiseDataModelClass month : mMonths) {
            ArrayList<MonthObjectiveExamsModelClass> exams = new ArrayList<>();
            for (MonthObjectiveExamsModelClass exam : month.getExamList()) {
                if (examType == 0 || exam.objectiveExamTypeId == examType) {
                    exams.add(exam);
                }
            }
            if (exams.size() > 0) {
                ExamMonthWiseDataModelClass copy = new ExamMonthWiseDataModelClass(month.getMonthName(), month.getMonth(), month.getYear(), exams);
                shown.add(copy);
            }
        }
        // The adapter also gets examType and typeId, so rows can depend on the current filter and
        // category.
        mMonthsList.setAdapter(new ExamMonthsAdapter(activity, shown, examType, typeId));
        mMonthsList.setVisibility(shown.size() > 0 ? View.VISIBLE : View.GONE);
        mNoData.setVisibility(shown.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // Logged on every resume with the stored user name, or an empty name when none is stored.
        bundle.putString("user_name", context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_MONTH_WISE_EXAMS", bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes the pending callback's onFailure see isCanceled and skip its alert.
        if (mExamsCall != null) {
            mExamsCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }
}

/*
 * Loads the current child's summative exams for the year once, when the activity is created, and
 * lists them in a RecyclerView. The fragment is the adapter's callback for three row actions.
 * viewAnswerSheet passes the row's values to the results screen. viewQuestionPaper and
 * uploadAnswers each build a portal path for the exam's ExamGUID and open it through
 * openPortalPage in a web view.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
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
import com.dalbenia.edify.activity.SummativeExamResultsActivity;
import com.dalbenia.edify.activity.WebViewActivity;
import com.dalbenia.edify.adapter.SummativeExamsListAdapter;
import com.dalbenia.edify.model.SummativeExamModelClass;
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
 * The child's summative exams of the year (GetStudentOnlineSummativeExams). A row's question paper and
 * answer upload are the web portal's pages for the exam (its ExamGUID); View Results opens the uploaded
 * answers and the teacher's corrections.
 */
public class SummativeExamsFragment extends Fragment implements SummativeExamsListAdapter.SummativeExam {

    public Activity activity;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public RecyclerView mExamsList;
    public TextView mNoData;
    /**
     * Read once in onActivityCreated with "0" defaults; the enrollment id is also used later in
     * the answer upload path.
     */
    public String mStudentEnrollmentID, mAcadamicYearId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_summative_exams, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", "0");
        mAcadamicYearId = prefs.getString("academicyearIdKey", "0");

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mExamsList = getView().findViewById(R.id.rcv_exams);
        mNoData = getView().findViewById(R.id.txv_no_data);
        // A RecyclerView lays out no rows without a layout manager, so it is set before any
        // adapter arrives.
        mExamsList.setLayoutManager(new LinearLayoutManager(context));
        mExamsList.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        // The only fetch; onResume just logs analytics, so the list isn't refreshed when returning
        // from a row's screen.
        getExams();
    }

    public final void getExams() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three connectivity checks must pass; otherwise only a toast is shown.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentOnlineSummativeExams();
        } else {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentOnlineSummativeExams() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if a stored id isn't a whole number.
        Call<ArrayList<SummativeExamModelClass>> call = apiService.GetStudentOnlineSummativeExams(Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(mAcadamicYearId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SummativeExamModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<SummativeExamModelClass>> call, Response<ArrayList<SummativeExamModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A null body shows the alert and leaves both views hidden.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                ArrayList<SummativeExamModelClass> exams = response.body();
                mExamsList.setAdapter(new SummativeExamsListAdapter(context, exams, SummativeExamsFragment.this));
                // An empty list hides the RecyclerView and shows the no-data text; any rows show
                // the list instead.
                mExamsList.setVisibility(exams.size() > 0 ? View.VISIBLE : View.GONE);
                mNoData.setVisibility(exams.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<SummativeExamModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void viewAnswerSheet(SummativeExamModelClass exam) {
        // Each extra is taken straight from the row's model, so the results screen gets its header
        // values without another request.
        Intent intent = new Intent(activity, SummativeExamResultsActivity.class);
        intent.putExtra("ExamId", exam.getExamId());
        intent.putExtra("ExamName", exam.getExamName());
        intent.putExtra("ExamDate", exam.getExamDate());
        intent.putExtra("ExamTime", exam.getTime());
        intent.putExtra("ExamDuration", exam.getDuration());
        intent.putExtra("MaxMarks", exam.getMaxMarks());
        intent.putExtra("Marks", exam.getMarks());
        startActivity(intent);
    }

    @Override
    public void uploadAnswers(SummativeExamModelClass exam) {
        // The enrollment id is added so the page knows whose answers are uploaded. With ExamGUID g
        // and enrollment id 42 the path is
        // "/OnlineSummativeExam/UploadAnswers_App?ExamGUID=g&StudentEnrollmentID=42"; both values
        // go in unencoded.
        openPortalPage(exam, "/OnlineSummativeExam/UploadAnswers_App?ExamGUID=" + exam.getExamGUID() + "&StudentEnrollmentID=" + mStudentEnrollmentID);
    }

    @Override
    public void viewQuestionPaper(SummativeExamModelClass exam) {
        // The question paper only needs the exam's GUID, so the child's id is not sent.
        openPortalPage(exam, "/OnlineSummativeExam/QuestionPaper_App?ExamGUID=" + exam.getExamGUID());
    }

    public final void openPortalPage(SummativeExamModelClass exam, String page) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Title", exam.getExamName());
        // Every page path begins with "/", and it is appended as it stands to the URL held in the
        // payonline_url string resource.
        intent.putExtra("URL", getString(R.string.payonline_url) + page);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", ""));
        // Logged on every resume with the stored user name, or an empty name when none is stored.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_SUMMATIVE_EXAMS", bundle);
    }
}

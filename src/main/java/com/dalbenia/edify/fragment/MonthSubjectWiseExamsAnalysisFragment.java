/*
 * Shows a student's marks for one month's exams as a bar chart, one subject at a time. Setup reads
 * the stored ids and the launching intent's month, year and exam filters. It then configures the
 * chart and asks the server for the subject list, which fills a spinner. Each spinner selection
 * requests that subject's marks and redraws the chart through setData. Both requests run
 * asynchronously through Retrofit and share one progress dialog and the same id fields, and views
 * must already be inflated before setup runs because initializations finds them through getView.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ExamSubjectModelClass;
import com.dalbenia.edify.model.MonthSubjectWiseExamAnalysisModelClass;
import com.dalbenia.edify.model.ObjectiveExamSubjectDetailsModel;
import com.dalbenia.edify.model.SubjectModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all screen state in public fields, which the Retrofit callbacks and the spinner listener
 * read and write after setup has finished.
 */
public class MonthSubjectWiseExamsAnalysisFragment extends Fragment {
    public BarChart mChart;
    public Typeface fontMuseo;
    public Context context;
    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;
    /**
     * selectedSubject starts empty and is overwritten with a subject name on each spinner
     * selection, before the marks request reads it; the id strings come from shared preferences
     * and are parsed to ints for every request.
     */
    public String classId, mAcadamicYearId, mUserId, mLocId, mCourseTypeId, mCourseYearId, mOrgId, mStudentEnrollmentID, branchId,selectedSubject="";
    public SharedPreferences mSharedPref;
    public TableLayout mMarks;
    public TextView mNoData;
    /**
     * month, year, typeId and examType come from the intent extras, and each keeps its current
     * value when its extra is absent, which is 0 at first.
     */
    public int month, year, typeId = 0, examType = 0;
    public Spinner staticSubjects;
    /**
     * The server's list replaces this one on each subject response, so spinner position i maps to
     * subjectList entry i.
     */
    public ArrayList<SubjectModelClass> subjectList = new ArrayList<>();

    public MonthSubjectWiseExamsAnalysisFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views in this layout are found later, in initializations, which relies on getView
        // returning this view.
        final View view = inflater.inflate(R.layout.fragment_month_sub_wise_exam_analysis, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup happens here rather than in onCreateView because it needs the activity and its
        // intent; the application context is kept for toasts, preferences and network calls.
        activity = getActivity();
        context = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 16)
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        else
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each getString falls back to the field's current value, which is null on first creation,
        // so a missing key leaves that id null.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        classId = mSharedPref.getString("ClassidKey", classId);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mCourseYearId = mSharedPref.getString("CourseYearIDKey", mCourseYearId);
        mCourseTypeId = mSharedPref.getString("CourseTypeIDKey", mCourseTypeId);
        mOrgId = mSharedPref.getString("orgnizationIdKey", mOrgId);
        mLocId = mSharedPref.getString("LocIdKey", mLocId);
        // Only branchId has a literal default, so it always parses even when its key is absent.
        branchId = mSharedPref.getString("BranchIdKey", "0");

        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // getInt calls below would throw.
        Bundle extras = activity.getIntent().getExtras();
        month = extras.getInt("Month", month);
        year = extras.getInt("Year", year);
        examType = extras.getInt("ExamType", examType);
        extras.getString("MonthName", "");
        typeId = extras.getInt("TypeId", typeId);

        // This call comes after every id and filter is set, because initializations ends by
        // starting the subject request that uses them.
        initializations();


    }

    /**
     * Finds the views and hides the chart, table and no-data text until a response decides which
     * to show. It then wires the spinner, styles the chart and starts the subject fetch last, so
     * every view and listener exists when the callback arrives.
     */
    public final void initializations() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        staticSubjects = (Spinner) getView().findViewById(R.id.static_spinner);
        mMarks = (TableLayout) getView().findViewById(R.id.marks_table);
        mChart = (BarChart) getView().findViewById(R.id.chart_month_exam_marks);
        mNoData = (TextView) getView().findViewById(R.id.alert_message_text_assessment);
        mChart.setVisibility(View.GONE);
        mMarks.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        staticSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes subjectList directly, which holds because the adapter is
                // built from that same list; each selection starts a new marks request.
                selectedSubject = subjectList.get(i).getSubjectName();
                getExams();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        // MPAndroidChart draws value labels only while fewer than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontMuseo);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(fontMuseo);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Both axes start at zero, so bar heights are measured from a zero baseline rather than
        // from the lowest mark.
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(fontMuseo);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        mChart.setFitsSystemWindows(false);
        mChart.animateY(2500);

        getSubject();
    }

    /**
     * With no active, available and connected network, this only shows a toast; no subjects load,
     * and so no marks request can follow.
     */
    public final void getSubject(){
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSubjectDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the subjects for this class, year, type, exam type, enrollment and branch, and fills
     * the spinner on success.
     */
    public final void getSubjectDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // classId, mAcadamicYearId, mStudentEnrollmentID and branchId must hold integer text,
        // because Integer.parseInt throws NumberFormatException on null or non-numeric values
        // before any request is sent.
        Call<ArrayList<SubjectModelClass>> call = apiService.GetSubjectDetails(
                Integer.parseInt(classId),
                Integer.parseInt(mAcadamicYearId),
                typeId,
                examType,
                Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(branchId),
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SubjectModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<SubjectModelClass>> call, Response<ArrayList<SubjectModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    subjectList.clear();
                    subjectList = response.body();
                    ArrayAdapter spinnerAdapter = new ArrayAdapter(context, R.layout.custom_textview, subjectList);
                    // Setting the adapter leads to the first marks request once the spinner
                    // selects an item, since onItemSelected then calls getExams.
                    staticSubjects.setAdapter(spinnerAdapter);
                    // An empty list leaves the spinner nothing to select, so no marks request
                    // follows and only the no-data text appears.
                    if (subjectList.isEmpty()) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null body, for example from a non-success HTTP status, gets the same alert
                    // as a network failure.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SubjectModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Applies the same connectivity gate as getSubject, here in front of the marks request, and
     * runs on every spinner selection.
     */
    public final void getExams(){
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentObjectiveExamMarksDetailsBySubjectWise();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentObjectiveExamMarksDetailsBySubjectWise() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Besides the ids parsed for the subject request, mOrgId must also hold integer text here,
        // and the subject is sent by name rather than by index.
        Call<ObjectiveExamSubjectDetailsModel> call = apiService.GetStudentObjectiveExamMarksDetailsBySubjectWise(
                Integer.parseInt(classId),
                Integer.parseInt(branchId),
                Integer.parseInt(mAcadamicYearId),
                Integer.parseInt(mOrgId),
                month,
                year,
                Integer.parseInt(mStudentEnrollmentID),
                typeId,
                examType,
                selectedSubject,
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ObjectiveExamSubjectDetailsModel>() {
            @Override
            public void onResponse(Call<ObjectiveExamSubjectDetailsModel> call, Response<ObjectiveExamSubjectDetailsModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ObjectiveExamSubjectDetailsModel bean = response.body();
                    ArrayList<MonthSubjectWiseExamAnalysisModelClass> list = new ArrayList<>();
                    ArrayList<ExamSubjectModelClass> subList = bean.getExamSubjectDetails();
                    mChart.removeAllViews();
                    // Only the first entry of the returned subject details is charted, and its
                    // mark list supplies the bars.
                    if(subList.size()>0) {
                        setData(subList.get(0).getSubMarksList());
                        mChart.setVisibility(View.VISIBLE);
                        mMarks.setVisibility(View.GONE);
                        mNoData.setVisibility(View.GONE);
                    }else{
                        mChart.setVisibility(View.GONE);
                        mMarks.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ObjectiveExamSubjectDetailsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Turns a mark list into one bar data set in which bar i's height is exam i's mark and its x
     * label is "i". The exam names appear only in the custom legend, matched to the bar colours by
     * index.
     */
    public final void setData(ArrayList<MonthSubjectWiseExamAnalysisModelClass> mList) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        int[] color1;
        String[] lableNames = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            // For example, marks 40, 55 and 70 give entries (40, 0), (55, 1) and (70, 2), with x
            // labels "0", "1" and "2".
            yVals.add(new BarEntry((float)mList.get(i).getMarks(), i));
            xVals.add(String.valueOf(i));
            lableNames[i] = mList.get(i).getExamName();
        }
        // This is a 25-colour palette, and bar i and legend entry i both use the same palette entry.
        int[] color = {Color.rgb(136, 180, 187), Color.rgb(42, 109, 130), Color.rgb(217, 80, 138),
                Color.rgb(254, 149, 7), Color.rgb(254, 247, 120), Color.rgb(106, 167, 134),
                Color.rgb(53, 194, 209), Color.rgb(148, 212, 212), Color.rgb(64, 89, 128),
                Color.rgb(149, 165, 124), Color.rgb(217, 184, 162), Color.rgb(191, 134, 134),
                Color.rgb(179, 48, 80), Color.rgb(193, 37, 82), Color.rgb(255, 102, 0),
                Color.rgb(245, 199, 0), Color.rgb(106, 150, 31), Color.rgb(179, 100, 53),
                Color.rgb(192, 255, 140), Color.rgb(255, 247, 140), Color.rgb(255, 208, 140),
                Color.rgb(118, 174, 175), Color.rgb(140, 234, 255), Color.rgb(207, 248, 246),
                Color.rgb(255, 140, 157)};
        // Holds one colour per bar, so with 27 exams bars 25 and 26 reuse colours 0 and 1.
        color1 = new int[mList.size()];

        // Colours cycle through the palette, so index i never runs past the 25-entry palette.
        for(int i=0;i<mList.size();i++){
            color1[i] = color[i % color.length];
        }

        BarDataSet set1;
        // create a dataset
        set1 = new BarDataSet(yVals, "DataSet 1");
        // Passing a per-bar array gives each bar its own colour instead of one colour for the
        // whole set.
        set1.setColors(color1);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(fontMuseo);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        // The custom legend replaces the set's single "DataSet 1" entry with one entry per exam;
        // color1 and lableNames both have mList.size() elements, so they pair up one to one.
        l.setCustom(color1, lableNames);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(10f);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setWordWrapEnabled(true);

        // This replaces any earlier subject's bars with the new set.
        mChart.setData(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, logs a page event carrying the stored user name; context is already set,
        // because onActivityCreated runs before onResume.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_MONTHLY_SUBJECT_WISE_EXAMS", bundle);
    }
}

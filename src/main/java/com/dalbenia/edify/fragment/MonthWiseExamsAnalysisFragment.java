/*
 * Shows a bar chart of one student's exam marks for a single month. onActivityCreated reads ids
 * from shared preferences and month, year and exam filters from the host activity's intent.
 * initializations then sets up the chart and calls getExams, which checks the network before
 * getStudentObjectiveExamMarksDetailsByExamType sends an asynchronous Retrofit request. A non-null
 * response body goes to setData, which draws one coloured bar per exam and a custom legend that
 * pairs each colour with its exam name. The fields must be filled before initializations runs,
 * because the request is built from them.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.MonthWiseExamAnalysisModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthWiseExamsAnalysisFragment extends Fragment{
    public Context context;
    public Activity activity;
    public SharedPreferences mSharedPref;
    /**
     * Ids read in onActivityCreated. classId, branchId, mAcadamicYearId, mOrgId and
     * mStudentEnrollmentID are passed through Integer.parseInt when the request is built, so they
     * must hold numeric text by then.
     */
    public String mUserId, mStudentEnrollmentID, mCourseYearId,
    mCourseTypeId, mAcadamicYearId, mOrgId, mLocId,  classId, branchId;
    public TransparentProgressDialog mProgressbar;
    public Typeface fontMuseo ;
    public ConnectivityManager conMgr ;
    public BarChart mChart ;
    /**
     * month and year come from intent extras and stay 0 when an extra is absent. typeId and
     * examType also keep their 0 default in that case.
     */
    public int month, year, typeId = 0, examType = 0 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_wise_exam_analysis, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves assets, preferences, system services and toasts, while
        // dialogs are given the activity.
        context = activity.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");
        }

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each lookup passes the field's current value as its default, so a missing key leaves the
        // field as it was, which is null on first creation. branchId instead falls back to "0",
        // which parses cleanly.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        classId = mSharedPref.getString("ClassidKey", classId);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mCourseYearId = mSharedPref.getString("CourseYearIDKey", mCourseYearId);
        mCourseTypeId = mSharedPref.getString("CourseTypeIDKey", mCourseTypeId);
        mOrgId = mSharedPref.getString("orgnizationIdKey", mOrgId);
        mLocId = mSharedPref.getString("LocIdKey", mLocId);
        branchId = mSharedPref.getString("BranchIdKey", String.valueOf(0));

        // Getting data from previous screen
        Bundle bundle = activity.getIntent().getExtras();
        // These values come from the hosting activity's intent, not from fragment arguments, so
        // the activity must be launched with these extras.
        month = bundle.getInt("Month", month) ;
        year = bundle.getInt("Year", year) ;
        examType = bundle.getInt("ExamType", examType) ;
        bundle.getString("MonthName", "") ;
        typeId = bundle.getInt("TypeId", typeId) ;

        // This runs last because it ends in the network request, which reads every field set
        // above.
        initializations();
    }

    public final void initializations(){
        // The dialog is created before the chart setup so that the request started at the end of
        // this method can show it.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        // getView() is available here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        mChart  = (BarChart) getView().findViewById(R.id.chart_month_exam_marks);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        // The charting library stops drawing value labels once more than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        XAxis xAxis = mChart.getXAxis() ;
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontMuseo);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(fontMuseo);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Both axes start at zero, so bar heights are measured from a common zero baseline.
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(fontMuseo);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        mChart.setFitsSystemWindows(false);
        // The bars rise over 2500 ms.
        mChart.animateY(2500);
        getExams();
    }

    public final void getExams(){
        conMgr = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active, connected network, only a toast is shown and no request is made, so the
        // chart stays empty.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && conMgr.getActiveNetworkInfo().isAvailable() &&
                conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentObjectiveExamMarksDetailsByExamType();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentObjectiveExamMarksDetailsByExamType(){
        // The isShowing check keeps a second call from showing the dialog twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiservice = ApiClient.getClient1(context).create(ApiInterface.class);
        // The ten arguments must keep the order declared in ApiInterface. The ids are parsed here,
        // and the school API key is added as the last argument.
        Call<ArrayList<MonthWiseExamAnalysisModelClass>> call = apiservice.GetStudentObjectiveExamMarksDetailsByExamType(Integer.parseInt(classId), Integer.parseInt(branchId),
                Integer.parseInt(mAcadamicYearId), Integer.parseInt(mOrgId), month, year, Integer.parseInt(mStudentEnrollmentID),
                typeId, examType, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<MonthWiseExamAnalysisModelClass>>(){
            @Override
            public void onResponse(Call<ArrayList<MonthWiseExamAnalysisModelClass>> call, Response<ArrayList<MonthWiseExamAnalysisModelClass>> response) {
                // Both callbacks dismiss the dialog, so it closes whether the call succeeds or
                // fails.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // In Retrofit, an unsuccessful HTTP status gives a null body, which takes the
                // alert branch just like a network failure.
                if (response != null && response.body() != null) {
                    setData(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MonthWiseExamAnalysisModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds three parallel sequences indexed by list position: x labels, bar entries and legend
     * labels. For example, marks [72, 85] with names [A, B] give x labels "0" and "1", bars of 72
     * and 85 at x 0 and 1, and legend labels A and B.
     */
    public final void setData(ArrayList<MonthWiseExamAnalysisModelClass> mMarks) {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<String> xvalues = new ArrayList<String>();
        String[] mLabels = new String[mMarks.size()] ;

        for (int i = 0; i < mMarks.size(); i++) {
            xvalues.add(String.valueOf(i));
            // The BarEntry takes the value first and the x index second, and marks are cast to
            // float.
            yVals1.add(new BarEntry((float) mMarks.get(i).getMarks(), i));
            mLabels[i] = mMarks.get(i).getExamName() ;
        }

        int bar_colors[] = new int[] {
                Color.rgb(136,180,187), Color.rgb(42,109,130),
                Color.rgb(217,80,138), Color.rgb(254,149,7), Color.rgb(254,247,120),
                Color.rgb(106,167,134), Color.rgb(53,194,209), Color.rgb(148,212,212),
                Color.rgb(64, 89, 128), Color.rgb(149, 165, 124), Color.rgb(217, 184, 162),
                Color.rgb(191, 134, 134), Color.rgb(179, 48, 80), Color.rgb(193, 37, 82),
                Color.rgb(255, 102, 0), Color.rgb(245, 199, 0), Color.rgb(106, 150, 31),
                Color.rgb(179, 100, 53), Color.rgb(192,255,140), Color.rgb(255,247,140),
                Color.rgb(255,208,140), Color.rgb(118,174,175), Color.rgb(140,234,255),
                Color.rgb(207,248,246), Color.rgb(255,140,157) };

        int bar_length = mMarks.size() ;
        int[] colors = new int[bar_length] ;
        // Colors are taken from the palette in order, starting again from the first when it runs out
        for ( int i = 0; i < bar_length ; i++){
            // The palette holds 25 colours, so bar index 26 takes palette index 1 (26 % 25).
            colors[i] = bar_colors[i % bar_colors.length] ;
        }

        BarDataSet set1;

        // The "DataSet 1" label is never shown, because the legend is replaced by custom entries
        // below.
        set1 = new BarDataSet(yVals1, "DataSet 1");
        set1.setColors(colors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        // The x values are index strings, so the axis shows "0", "1", … and exam names appear only
        // in the legend.
        BarData data = new BarData(xvalues, dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(fontMuseo);
        Legend chartLegend = mChart.getLegend();
        chartLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        // colors and mLabels both have one slot per exam, in list order, which pairs each bar's
        // colour with its exam name.
        chartLegend.setCustom(colors, mLabels );
        chartLegend.setXEntrySpace(10) ;
        chartLegend.setYEntrySpace(10);
        chartLegend.setForm(Legend.LegendForm.CIRCLE);
        chartLegend.setWordWrapEnabled(true);
        mChart.setData(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs a page event carrying the stored user name, or "" when none is stored.
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String name = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_MONTH_WISE_EXAMS_ANALYSIS", bundle);
    }
}

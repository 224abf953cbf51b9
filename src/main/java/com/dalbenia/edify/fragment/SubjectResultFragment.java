/*
 * Shows one student's results for one examination, per subject, as a percentage bar chart and a
 * marks table. When the hosting activity is created, it reads the enrollment and branch-section
 * ids from shared preferences and the exam and type ids from the activity's intent extras. It then
 * builds the views and, if a network is connected, requests the marks asynchronously through
 * Retrofit. The response list is summed, sorted by subject id and drawn as the chart, then
 * extended with a TOTAL row and rendered as table rows built in code. The pending call is kept so
 * onDestroy can cancel it, and the progress dialog shown before the request is dismissed by either
 * callback or by destruction.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ResultModelClass;
import com.dalbenia.edify.model.StudentMarksModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectResultFragment extends Fragment {

    public Activity activity;
    public Context context;
    public ConnectivityManager conMgr;
    public LinearLayout mMain;

    // Progressbar
    public TransparentProgressDialog mProgressbar;
    /**
     * Kept so onDestroy can cancel the in-flight request; the callback then ends in onFailure,
     * which sees isCanceled and shows no alert.
     */
    private Call<StudentMarksModel> mMarksCall;
    // All Bar Chart Objects
    public BarChart mChart;
    /**
     * Bar values and x-axis labels share indexes: entry i and label i both come from element i of
     * mSubjectList.
     */
    public ArrayList<BarEntry> BARENTRY;
    public ArrayList<String> barEntryLabels;
    public BarDataSet Bardataset;
    public BarData BARDATA;

    public TableLayout mMarks;

    // To Store StudentEnrollment ID
    public String mStudentEnrollmentID;
    public String mBranchSectionId;

    // Storing Exminationid
    public int mExamId;
    public int mTypeId;

    /**
     * Starts empty. The response callback replaces it with the server's list, which then holds the
     * subjects sorted by id plus one appended TOTAL row that only the table uses.
     */
    public ArrayList<ResultModelClass> mSubjectList = new ArrayList<>();
    public Typeface fontMuseo;

    public TextView mShowNodataText;

    public SubjectResultFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_marks_result, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here because setUpIds calls getView, which is only set after onCreateView has
        // returned the inflated layout.
        activity = getActivity();
        context = activity.getApplicationContext();

        setHasOptionsMenu(true);

        activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);

        if (Build.VERSION.SDK_INT >= 16) {
            Context context = activity.getApplicationContext();
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        } else {
            Context context = activity.getApplicationContext();
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }

        // Both ids are stored as strings and later go through Integer.parseInt, so they must hold
        // numeric text before getStudentMarks runs; the current field value, null at first, is the
        // fallback.
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mBranchSectionId = pref.getString("BranchSectionIDKey", mBranchSectionId);

        // Requires the launching intent to carry extras; getInt returns 0 for a missing key.
        Bundle mBundle = getActivity().getIntent().getExtras();
        mExamId = mBundle.getInt("ExaminationID");
        mTypeId = mBundle.getInt("TypeId");

        // Must come before the request: it creates the progress dialog, binds the chart and table
        // views, and allocates the entry and label lists that the callback fills.
        setUpIds();

        // For Getting Subject Marks
        GetStudentMarksDetails();
    }

    public final void setUpIds() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mMain = (LinearLayout) getView().findViewById(R.id.ll_main);
        mChart = (BarChart) getView().findViewById(R.id.objResultBarChart);
        mMarks = (TableLayout) getView().findViewById(R.id.marks_table);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text_assessment);

        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);
        mShowNodataText.setVisibility(View.GONE);
        // The main container stays hidden until a response with at least one subject arrives.
        mMain.setVisibility(View.GONE);
        barEntryLabels = new ArrayList<String>();
        BARENTRY = new ArrayList<>();
    }

    /*BAr chart*/
    public final void displayBarChat() {

        // Entries and labels are appended before the dataset is built. These lists are created
        // once in setUpIds, so every call adds to what is already in them.
        addValuesToBARENTRY();
        addValuesToBarEntryLabels();

        mChart.setDescription("");
        AxisBase leftAxis = mChart.getAxisLeft();
        // Both axes are pinned to 0–100 because each bar is a percentage from addValuesToBARENTRY,
        // which keeps subjects with different maximum marks comparable.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setAxisMinValue(0f);

        AxisBase rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMaxValue(100f);
        rightAxis.setAxisMinValue(0f);

        Bardataset = new BarDataSet(BARENTRY, "Result");

        // Pairs the label list with the dataset by x index, so labels must be at least as many as
        // entries.
        BARDATA = new BarData(barEntryLabels, Bardataset);
        Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);

        mChart.setData(BARDATA);

        mChart.animateY(3000);

    }

    public void addValuesToBarEntryLabels() {

        for (int i = 0; i < mSubjectList.size(); i++) {
            // Inserting at index i keeps label i aligned with BarEntry x index i.
            barEntryLabels.add(i, mSubjectList.get(i).getSubjectName());
        }

    }

    public void addValuesToBARENTRY() {
        for (int i = 0; i < mSubjectList.size(); i++) {
            // Converts marks to a percentage of the subject maximum, e.g. 45 of 60 gives 45 * 100
            // / 60 = 75; both fields must hold text that parses as a float.
            float perMarks = (Float.parseFloat(mSubjectList.get(i).getSubMarks()) * 100) / Float.parseFloat(mSubjectList.get(i).getMaxMarks());
            BARENTRY.add(new BarEntry(perMarks, i));
        }
    }

    // Loads the marks only when a network connection is available
    public final void GetStudentMarksDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null test runs first
        // and short-circuits the other two checks.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentMarks();
        } else {

            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentMarks() {
        // Shown only if not already visible, so repeated calls do not stack dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface api = ApiClient.getClient1(context).create(ApiInterface.class);

        // Arguments go in this order: exam id, branch-section id, enrollment id, type id, school
        // API key; the two preference strings are parsed to int here.
        Call<StudentMarksModel> call = api.GetStudentMarks(mExamId,
                Integer.parseInt(mBranchSectionId),
                Integer.parseInt(mStudentEnrollmentID),
                mTypeId,
                Utility.getSchoolApiKey(context)
        );
        mMarksCall = call;
        call.enqueue(new Callback<StudentMarksModel>() {
            @Override
            public void onResponse(Call<StudentMarksModel> call, Response<StudentMarksModel> response) {

                // Dismissed first so the dialog closes on every response, including the empty-body
                // case that returns early.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                StudentMarksModel body = response.body();

                mSubjectList.clear();
                if (body != null) {

                    ArrayList<ResultModelClass> data = body.getOverAllResult();
                    // A missing or empty list leaves the chart and table untouched and the
                    // container hidden.
                    if (data != null && data.size() > 0) {

                        // The reference is replaced, not copied, so the later sort and the TOTAL
                        // append change the response's own list.
                        mSubjectList = data;

                        // Sums are taken before the TOTAL row exists, so it is not counted in
                        // itself; e.g. correct counts 10 and 12 give SubCorrectTotal 22. Every
                        // summed field must hold numeric text.
                        int SubCorrectTotal = 0, SubInCorrectTotal = 0, SubUnAttemptedTotal = 0;
                        int WrongQnsTotal = 0;
                        float MarksTotal = 0f;

                        for (ResultModelClass rmc : mSubjectList) {
                            String subCorrect, subInCorrect, subUnAttempted;
                            String wrongQns, subMarks;

                            subCorrect = rmc.getSubCorrect();
                            subInCorrect = rmc.getSubInCorrect();
                            subUnAttempted = rmc.getSubUnAttempted();
                            wrongQns = rmc.getWrongQns();
                            subMarks = rmc.getSubMarks();

                            SubCorrectTotal += Integer.parseInt(subCorrect);
                            SubInCorrectTotal += Integer.parseInt(subInCorrect);
                            SubUnAttemptedTotal += Integer.parseInt(subUnAttempted);
                            WrongQnsTotal += Integer.parseInt(wrongQns);
                            MarksTotal += Float.parseFloat(subMarks);
                        }

                        // Sorts ascending by numeric subject id, so chart bars, table rows and the
                        // rank source below all follow that order.
                        Collections.sort(mSubjectList, new Comparator<ResultModelClass>() {
                            @Override
                            public int compare(ResultModelClass ob1, ResultModelClass ob2) {
                                //single line sorting technique to sort ascending order
                                return Integer.parseInt(ob1.getSubjectId()) - Integer.parseInt(ob2.getSubjectId());
                            }
                        });

                        // Drawn before the TOTAL row is appended, so the chart has one bar per
                        // subject and no bar for the total.
                        displayBarChat();

                        ResultModelClass rmc = new ResultModelClass();
                        rmc.setSubjectName("TOTAL");
                        // The overall and class totals are read from the first subject after
                        // sorting, which is the one with the lowest subject id.
                        rmc.setSubORank(mSubjectList.get(0).getTotalORank());
                        rmc.setSubRank(mSubjectList.get(0).getTotalRank());

                        rmc.setSubCorrect(String.valueOf(SubCorrectTotal));
                        rmc.setSubInCorrect(String.valueOf(SubInCorrectTotal));
                        rmc.setSubUnAttempted(String.valueOf(SubUnAttemptedTotal));
                        rmc.setWrongQns(String.valueOf(WrongQnsTotal));
                        // String.valueOf of a float, e.g. 57.5f gives "57.5"; the table later
                        // reformats it with DecimalFormat.
                        rmc.setSubMarks(String.valueOf(MarksTotal));
                        mSubjectList.add(rmc);
                        DisplayObjectiveTable();
                        mMain.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentMarksModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A cancel issued by onDestroy arrives here; returning skips the alert for a
                // fragment that is being torn down.
                if (call.isCanceled()) {
                    return;
                }

                Utility.showAlertDialog(activity);
            }
        });

    }


    public final void DisplayObjectiveTable() {
        // Clears earlier content so a second render replaces the table instead of stacking another
        // one below it.
        mMarks.removeAllViews();
        TableLayout TaskDetails = new TableLayout(activity);

        TableRow trTitle = new TableRow(activity);

        // The second argument is a layout weight, not a span. Weights total 2+1+1+1+1+2+2+2 = 12,
        // so Subject Name takes 2/12 of the row width and each of C, W, U and D takes 1/12.
        TextView tvHeading = getHeaderElementTextView("Subject Name", 2);
        TextView tvHeadingYBTa = getHeaderElementTextView("C", 1);
        TextView tvHeadingYBTb = getHeaderElementTextView("W", 1);
        TextView tvHeadingYBTc = getHeaderElementTextView("U", 1);
        TextView tvHeadingYBTd = getHeaderElementTextView("D", 1);
        TextView tvHeadingStandardes = getHeaderElementTextView("Marks", 2);
        TextView tvHeadingRank = getHeaderElementTextView("Class Rank", 2);
        TextView tvHeadingSkill = getHeaderElementTextView("Overall Rank", 2);

        trTitle.addView(tvHeading);
        trTitle.addView(tvHeadingYBTa);
        trTitle.addView(tvHeadingYBTb);
        trTitle.addView(tvHeadingYBTc);
        trTitle.addView(tvHeadingYBTd);
        trTitle.addView(tvHeadingStandardes);
        trTitle.addView(tvHeadingRank);
        trTitle.addView(tvHeadingSkill);
        trTitle.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));

        TaskDetails.addView(trTitle);


        // Covers every entry, including the appended TOTAL row, which is last.
        for (int i = 0; i < mSubjectList.size(); i++) {
            TableRow tr = new TableRow(activity);
            TextView tvSubjectName = getElementTextView(mSubjectList.get(i).getSubjectName(), 2);
            TextView tvSubCorrect = getElementTextView(mSubjectList.get(i).getSubCorrect(), 1);
            TextView tvSubInCorrect = getElementTextView(mSubjectList.get(i).getSubInCorrect(), 1);
            TextView tvSubUnAttempted = getElementTextView(mSubjectList.get(i).getSubUnAttempted(), 1);
            TextView tvWrongQns = getElementTextView(mSubjectList.get(i).getWrongQns(), 1);
            // The pattern ##.## keeps at most two decimals and drops trailing zeros, e.g. 75.456
            // shows as 75.46 and 80.0 as 80.
            DecimalFormat df = new DecimalFormat("##.##");
            double td = Double.parseDouble(mSubjectList.get(i).getSubMarks());
            TextView tvSubMarks = getElementTextView(df.format(td), 2);
            TextView tvSubRank = getElementTextView(mSubjectList.get(i).getSubRank(), 2);
            TextView tvTotalRank = getElementTextView(mSubjectList.get(i).getSubORank(), 2);

            tr.addView(tvSubjectName);
            tr.addView(tvSubCorrect);
            tr.addView(tvSubInCorrect);
            tr.addView(tvSubUnAttempted);
            tr.addView(tvWrongQns);
            tr.addView(tvSubMarks);
            tr.addView(tvSubRank);
            tr.addView(tvTotalRank);

            // Stripes body rows by index: 0 is white, 1 gray, 2 white, and so on; the header row
            // is not counted.
            if (i % 2 == 0)
                tr.setBackgroundColor(Color.WHITE);
            else
                tr.setBackgroundColor(getResources().getColor(R.color.gray_accentlite));
            TaskDetails.addView(tr);
        }
        mMarks.addView(TaskDetails);
    }


    /**
     * A width of 0 with a weight makes TableRow share its width among cells in proportion to their
     * weights. Header cells differ from body cells only in white text and smaller vertical
     * padding.
     */
    public TextView getHeaderElementTextView(String mString, int rowspan) {
        TextView tv = new TextView(activity);
        // column width is shared by weight

        TableRow.LayoutParams param = new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.MATCH_PARENT, rowspan);
        tv.setLayoutParams(param);
        tv.setText(mString);
        tv.setTextSize(12);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(fontMuseo);

        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.border);
        tv.setPadding(5, 7, 5, 7);
        return tv;
    }

    /**
     * Builds a body cell with black text and the same weight-based width as the matching header
     * cell, so columns line up.
     */
    public TextView getElementTextView(String mString, int rowspan) {
        TextView tv = new TextView(activity);
        // column width is shared by weight
        TableRow.LayoutParams param = new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.MATCH_PARENT, rowspan);
        tv.setLayoutParams(param);
        tv.setText(mString);
        tv.setTextSize(12);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(fontMuseo);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(5, 10, 5, 10);
        tv.setBackgroundResource(R.drawable.border);
        return tv;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page event each time the fragment resumes, tagged with the stored user name or an
        // empty string when none is saved; relies on context being set in onActivityCreated.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);

        String user_name_str = preferences.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name_str);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_SUBJECT_RESULT", bundle);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request makes Retrofit report it through onFailure, which returns
        // early because isCanceled is true.
        if (mMarksCall != null) {
            mMarksCall.cancel();
        }
        // Dismisses the dialog in case destruction happens before any callback has closed it.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }
}

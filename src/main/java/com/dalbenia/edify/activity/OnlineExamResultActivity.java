/*
 * Loads and displays a student's result for one online exam. onCreate reads the enrollment id from
 * shared preferences and the exam id, name and date from the intent extras, then initializations
 * binds the views, configures the pie chart and starts the network check. If a connection is
 * present, an AsyncTask makes the SOAP call off the main thread and passes the response back
 * through its soapObject field. onPostExecute parses the JSON into the result model and fills the
 * correct-versus-incorrect pie chart, the score, percentage and rank labels, the subject-wise list
 * and a two-column table of per-question answers. The main layout and the no-data text stay hidden
 * until that step decides which one to show.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.OnlineExamSubjectWiseResultAdapter;
import com.dalbenia.edify.model.OnlineExamQuestionWiseResultModelClass;
import com.dalbenia.edify.model.OnlineExamResultModelClass;
import com.dalbenia.edify.utils.ExpandedListViewCustom;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.ksoap2.serialization.SoapObject;

/**
 * Every view field is bound in initializations, so none of them may be used before onCreate has
 * called it.
 */
public class OnlineExamResultActivity extends AppCompatActivity {
    public Context context;
    public ExpandedListViewCustom mSubjectWiseResult;
    public PieChart mChart;
    public TextView mExamDate,mExamName,mScore,mPercentage,mRank, mNoData;
    public TableLayout mAnswersTL;
    public LinearLayout mMainLL;
    /**
     * examId, examName and examDate come from the launching intent; the three id strings come from
     * shared preferences and are null when their key is absent.
     */
    public int examId;
    public String examName, examDate, studentEnrollmentId, userId, academicYearId;
    /**
     * Shown in onPreExecute and dismissed in both onPostExecute and onStop, each time only if it
     * is still showing.
     */
    public TransparentProgressDialog mProgressbar;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The application context serves toasts, preferences and the adapters, while the progress
        // dialog is built with the activity itself.
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(OnlineExamResultActivity.this, R.drawable.spinner_loading_imag);
        SharedPreferences preferences = context.getSharedPreferences("",MODE_PRIVATE);
        // Each read passes the field's current value as its default; the fields are still null
        // here, so a missing key leaves null.
        studentEnrollmentId = preferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = preferences.getString("UseridKey", userId);
        academicYearId = preferences.getString("academicyearIdKey", academicYearId);

        Bundle intent = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen relies on being
        // launched with them; absent keys fall back to 0 and empty strings.
        examId = intent.getInt("OnlineExaminationId", 0);
        examName = intent.getString("ExamName", "");
        examDate = intent.getString("ExamDate", "");
        initializations();
    }
    
    
    public final void initializations(){
        mMainLL = (LinearLayout)findViewById(R.id.ll_main);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mExamName = (TextView)findViewById(R.id.txv_exam_name);
        mExamDate = (TextView)findViewById(R.id.txv_date);
        mScore = (TextView)findViewById(R.id.txv_score);
        mPercentage = (TextView)findViewById(R.id.txv_percentage);
        mRank = (TextView)findViewById(R.id.txv_rank);
        mSubjectWiseResult = (ExpandedListViewCustom)findViewById(R.id.lst_subject_wise);
        mAnswersTL = (TableLayout) findViewById(R.id.tl_answers);
        mChart = (PieChart)findViewById(R.id.chart);
        // Both the result area and the no-data text start hidden; neither appears if the network
        // check or the service call fails.
        mMainLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mExamName.setText(examName);
        mExamDate.setText(examDate);

        // Percent mode shows each slice as a share of the total, and the PercentFormatter set
        // later prints it with a percent sign.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // Radii are percentages of the chart radius; onPostExecute later sets the transparent ring
        // to 58 as well, replacing the 61 set here.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // With rotation and tap highlighting off, the chart is display-only.
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        mChart.getLegend().setEnabled(false);
        // The fetch starts last because onPostExecute fills views that must already be bound and
        // configured.
        getStudentOnlineExaminationsAnswers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen, and the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    public final void getStudentOnlineExaminationsAnswers(){
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The task starts only when an active network reports itself both available and connected;
        // otherwise a toast is the only feedback and both content views stay hidden.
        if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected()) {
            new GetStudentOnlineExaminationsAnswers().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * doInBackground always returns null, so the response reaches onPostExecute through the
     * soapObject field rather than through the result argument.
     */
    public class GetStudentOnlineExaminationsAnswers extends AsyncTask<String, String, String> {
        public SoapObject soapObject;
        @Override
        public void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // If the stored enrollment id is null or not numeric, parseInt throws, the catch
                // leaves soapObject null and onPostExecute shows the alert dialog.
                soapObject = SoapObjectProvider.GetStudentOnlineExaminationsAnswers(context, Integer.parseInt(studentEnrollmentId), examId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        
        @Override
        public void onPostExecute(String result){
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
            if(soapObject != null) {
                try {
                    // The property holds a JSON string that Gson maps onto the result model; when
                    // the property is missing, the alert is shown instead.
                    if(soapObject.getProperty("GET_StudentOnlineExaminations_AnswersResult") != null) {
                        String jsonResult = soapObject.getProperty("GET_StudentOnlineExaminations_AnswersResult").toString();
                        Gson gson = new Gson();
                        OnlineExamResultModelClass onlineExamResultModelClass = gson.fromJson(jsonResult, OnlineExamResultModelClass.class);

                        // Labels carry the raw marks with a trailing ".0" removed: with a total of
                        // 10.0 and marks of 7.0 they read "Correct(7)" and "Incorrect(3)", while a
                        // value such as 7.5 keeps its decimals.
                        String[] label = {"Correct(" + String.valueOf(onlineExamResultModelClass.getTotalMarks()).replaceAll("\\.0$", "") + ")",
                                          "Incorrect(" + String.valueOf(onlineExamResultModelClass.getToalMax() - onlineExamResultModelClass.getTotalMarks()).replaceAll("\\.0$", "") + ")"};
                        // Entry x-indices 0 and 1 pair each value with the label at the same index
                        // in xVals; with 7 of 10 marks the slices read 70% and 30%.
                        ArrayList<Entry> yvalues = new ArrayList<Entry>();
                        yvalues.add(new Entry((float) onlineExamResultModelClass.getTotalMarks(), 0));
                        yvalues.add(new Entry((float) (onlineExamResultModelClass.getToalMax() - onlineExamResultModelClass.getTotalMarks()), 1));

                        PieDataSet dataSet = new PieDataSet(yvalues, "");
                        ArrayList<String> xVals = new ArrayList<String>(Arrays.asList(label));
                        PieData data = new PieData(xVals, dataSet);
                        data.setValueFormatter(new PercentFormatter());
                        
                        mChart.setData(data);
                        mChart.setDescription("");
                        mChart.setDrawHoleEnabled(true);
                        mChart.setTransparentCircleRadius(58f);
                        mChart.setHoleRadius(58f);
                        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

                        data.setValueTextSize(13f);
                        data.setValueTextColor(Color.DKGRAY);

                        // These colours follow entry order, green for correct and red for
                        // incorrect, and are set after the template colours, so they are the ones
                        // drawn.
                        ArrayList<Integer> colors = new ArrayList<Integer>();
                        colors.add(Color.GREEN);
                        colors.add(Color.RED);

                        dataSet.setColors(colors);
                        // The "##.##" pattern drops trailing zeros and rounds to at most two
                        // decimal places, so 7.0 prints as "7" and 7.456 as "7.46".
                        mScore.setText("Your Score: (" + new DecimalFormat("##.##").format(onlineExamResultModelClass.getTotalMarks()) + "/" + new DecimalFormat("##.##").format(onlineExamResultModelClass.getToalMax()) + ")");
                        mPercentage.setText("Percentage: " + new DecimalFormat("##.##").format(onlineExamResultModelClass.getTotalPercentage()) + "%");
                        mRank.setText("Rank: " + onlineExamResultModelClass.getRank());

                        OnlineExamSubjectWiseResultAdapter onlineExamSubjectWiseResultAdapter = new OnlineExamSubjectWiseResultAdapter(context, onlineExamResultModelClass.getOnlineSubjectResults());
                        mSubjectWiseResult.setAdapter(onlineExamSubjectWiseResultAdapter);

                        // Clearing first keeps the table to a single set of rows each time results
                        // are rendered.
                        mAnswersTL.removeAllViews();
                        final ArrayList<OnlineExamQuestionWiseResultModelClass> list = onlineExamResultModelClass.getOnlineQuestionResults();
                        // Two questions per table row
                        int i = list.size();
                        // count is the ceiling of half the list size: 5 questions give 2 + 1 = 3
                        // rows, and an empty list gives no rows.
                        int count = i/2;
                        count +=i%2;
                        int listIndex = 0;

                        for(int j = 0; j<count; j++) {
                            TableRow row = new TableRow(context);
                            TextView qElement1 = getElementTextView(list.get(listIndex), listIndex);
                            row.addView(qElement1);

                            // A second cell is added only when another question remains; for 5
                            // questions the rows hold (Q1,Q2), (Q3,Q4) and (Q5), because at
                            // listIndex 4 the test 4 < 4 fails.
                            if(listIndex < (i - 1)) {
                                listIndex++;
                                TextView qElement2 = getElementTextView(list.get(listIndex), listIndex);
                                row.addView(qElement2);
                            }
                            mAnswersTL.addView(row);
                            // Moves past the last question placed in this row, so the next row
                            // starts with the following one.
                            listIndex++;
                        }
                        mMainLL.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        Utility.showAlertDialog(OnlineExamResultActivity.this);
                    }
                } catch (Exception e) {
                    mMainLL.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            } else {
                Utility.showAlertDialog(OnlineExamResultActivity.this);
            }
        }
    }
    
    /**
     * Builds one answer cell labelled with the 1-based question number followed by the given
     * answer and the answer number; index 2, for example, yields "Q3. (given/answerNo)".
     */
    public TextView getElementTextView(OnlineExamQuestionWiseResultModelClass o, int i) {
        TextView text = new TextView(this);
        // A zero width with weight 1 lets the cells of a row share its width equally.
        text.setLayoutParams(new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 1));


        text.setText("Q" + (i + 1) + ". (" + o.getGivenAnswer() + "/" + o.getAnswerNo() + ")");
        text.setTextSize(20);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.LEFT);
        int imageId;
        // Only a flag value of exactly 1 gets the green check; any other value shows the red
        // cross.
        if(o.getIsCurrecrAnswer() == 1){
            imageId = R.drawable.ic_check_green;
        } else {
            imageId = R.drawable.ic_cancel_red;
        }
        text.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
        return text;
    }
    
    @Override
    public void onResume(){
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("", MODE_PRIVATE);
        String user_name = preferences.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_ONLINE_EXAM_RESULT", bundle);
    }
    
    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}

/*
 * Shows one student's results for a single exam as a table and as a bar chart. onCreate reads the
 * enrollment and branch-section ids from shared preferences and the exam name, id, type and date
 * from intent extras. setUpIds then fills the header views, and GetStudentMarksDetails checks
 * connectivity before getStudentMarks calls the GetStudentMarks API through Retrofit. When the
 * response has a body, its subject results replace mIPEList and DisplayIPETable builds the table,
 * then calls displayGraph to plot each subject's mark as a percentage. A progress dialog covers
 * the request and is dismissed on response, on failure or in onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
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

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IPEDetailActivity extends AppCompatActivity {

    public TableLayout mMarks;
    public TextView mExamNameText, mExamDateText, mShowNodataText;
    public ConnectivityManager conMgr;
    /**
     * The two ids are kept as strings and parsed to int only when the request is built.
     */
    public String mStudentEnrollmentID, mBranchSectionId, mExamName, mExamDate;
    public int mExamId,mTypeId;
    public TransparentProgressDialog mProgressbar;
    public Typeface fontMuseo;
    public Context context;
    public Activity activity;
    /**
     * Starts empty and is replaced by the server list only when that list is non-empty.
     */
    public ArrayList<ResultModelClass> mIPEList = new ArrayList<ResultModelClass>();

    public BarChart mChart;
    public BarDataSet Bardataset;
    public BarData BARDATA;

    /**
     * Parallel to BARENTRY by index: entry i and label i both belong to subject i of mIPEList.
     */
    public ArrayList<String> barEntryLabels ;
    public ArrayList<BarEntry> BARENTRY ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipe_details);

        activity = IPEDetailActivity.this;
        context = getApplicationContext();

        // Both branches load the same asset, so the API level does not change the font.
        if(Build.VERSION.SDK_INT>=16) {

            fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        }else {

            fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mChart = (BarChart) findViewById(R.id.barChart);
        // Created before the request so the chart methods can append to them when results arrive.
        barEntryLabels = new ArrayList<>();
        BARENTRY = new ArrayList<>();

        getSupportActionBar().setTitle("IPE Result");

        SharedPreferences mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        // Each fallback is the field's current value, which is still null at this point.
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey",mStudentEnrollmentID);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey",mBranchSectionId);
        // getInt returns 0 for a missing key, while getString returns null.
        mExamName = getIntent().getExtras().getString("ExamName");
        mExamId = getIntent().getExtras().getInt("ExaminationID");
        mTypeId = getIntent().getExtras().getInt("TypeId");
        mExamDate = getIntent().getExtras().getString("Date");

        // setUpIds has to run first because it creates mProgressbar, which getStudentMarks shows.
        setUpIds();
        GetStudentMarksDetails();
    }

    public final void setUpIds() {

        mProgressbar = new TransparentProgressDialog(IPEDetailActivity.this, R.drawable.spinner_loading_imag);

        mMarks = (TableLayout) findViewById(R.id.marks_table);

        mExamNameText = (TextView) findViewById(R.id.exam_name);
        mExamDateText = (TextView) findViewById(R.id.exam_date);
        mShowNodataText = (TextView) findViewById(R.id.alert_message_text_assessment);

        mExamNameText.setText(mExamName);
        mExamDateText.setText("Date Of Exam : " + mExamDate);
        mShowNodataText.setText("No Data Available");

        mExamNameText.setTypeface(fontMuseo);
        mShowNodataText.setTypeface(fontMuseo);

        mShowNodataText.setVisibility(View.GONE);
    }

    public final void GetStudentMarksDetails() {

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A request is made only when an active network exists and is both available and
        // connected; otherwise the user just sees a toast.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentMarks();
        } else {
            Toast.makeText(getApplicationContext(),"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentMarks(){

        // Shown only if not already showing, so repeated calls do not stack dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Both ids go through Integer.parseInt, so each must hold digits. The school API key from
        // Utility is sent along with them.
        Call<StudentMarksModel> call = apiService.GetStudentMarks(mExamId,Integer.parseInt(mBranchSectionId),Integer.parseInt(mStudentEnrollmentID),mTypeId,Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<StudentMarksModel>() {
            @Override
            public void onResponse(Call<StudentMarksModel> call, Response<StudentMarksModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // A null response or null body shows the alert dialog instead of a table.
                if (response != null && response.body() != null) {

                    // Cleared first, so if the server sends a null or empty list, DisplayIPETable
                    // draws only the header row.
                    mIPEList.clear();
                    StudentMarksModel result = response.body();
                    if (result != null) {
                        ArrayList<ResultModelClass> mIPEListTemp = result.getOverAllResult();

                        if (mIPEListTemp != null && mIPEListTemp.size() > 0) {
                            mIPEList = mIPEListTemp;
                        }
                        // The table and chart are built only on this successful path.
                        DisplayIPETable();
                    }
                }else{
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<StudentMarksModel> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Builds a new table with a header row and one row per subject and appends it to mMarks. It
     * then draws the chart from the same list.
     */
    public final void DisplayIPETable(){

        TableLayout tl = new TableLayout(this);
        TableRow trhead = new TableRow(this);
        TextView tv_SubjectName = getHeaderElementTextView("Subject Name");
        TextView tv_MarksAcquired = getHeaderElementTextView("Marks acquired");
        TextView tv_HighestMarks = getHeaderElementTextView("Highest marks");
        TextView tv_SubjectRank = getHeaderElementTextView("Rank in the class");

        trhead.addView(tv_SubjectName);
        trhead.addView(tv_MarksAcquired);
        trhead.addView(tv_HighestMarks);
        trhead.addView(tv_SubjectRank);

        trhead.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
        tl.addView(trhead);

        for (int i=0;i<mIPEList.size();i++){

            ResultModelClass OverAllResult = mIPEList.get(i);
            TableRow tr = new TableRow(this);
            String MarksAcquired = OverAllResult.getMinMarks();
            String IPEMaxMarks = OverAllResult.getIpeMaxMarks();
            String MaxHighest = OverAllResult.getHighestMarks();

            // The server sends the literal text "null" for a missing mark, and this code shows it
            // as "AB".
            if (MarksAcquired.equalsIgnoreCase("null")) {
                MarksAcquired = "AB";
            }
            // Only a trailing ".00" or ".0" is stripped: "45.00" becomes "45", while "45.05" stays
            // as it is.
            MarksAcquired = MarksAcquired.replaceAll("\\.00$","");
            MarksAcquired = MarksAcquired.replaceAll("\\.0$","");

            IPEMaxMarks = IPEMaxMarks.replaceAll("\\.00$","");
            IPEMaxMarks = IPEMaxMarks.replaceAll("\\.0$","");

            MaxHighest = MaxHighest.replaceAll("\\.00$","");
            MaxHighest = MaxHighest.replaceAll("\\.0$","");

            TextView Subjectname = getElementTextView(OverAllResult.getSubjectName());
            // For example, "45.00" and "50.0" are shown as "45/50".
            TextView MarksAcquiredtv = getElementTextView(MarksAcquired+"/"+IPEMaxMarks);
            TextView HighestMarkstv = getElementTextView(MaxHighest);
            TextView Subjectranktv = getElementTextView(OverAllResult.getSubjectrank());

            tr.addView(Subjectname);
            tr.addView(MarksAcquiredtv);
            tr.addView(HighestMarkstv);
            tr.addView(Subjectranktv);

            // Rows alternate colours: even indexes, starting with the first data row at 0, are
            // white and odd ones are light gray.
            if (i % 2 == 0) {
                tr.setBackgroundColor(Color.WHITE);
            } else {
                tr.setBackgroundColor(getResources().getColor(R.color.gray_accentlite));
            }

            tl.addView(tr);
        }

        mMarks.addView(tl);
        displayGraph();
    }

    /**
     * Both Y axes are fixed to the range 0 to 100 because each bar is a percentage.
     */
    public void displayGraph(){

            addValuesToBARENTRY();
            addValuesToBarEntryLabels();
            // An empty description hides the chart's default description text.
            mChart.setDescription("");

            YAxis leftYAxis = mChart.getAxisLeft();
            leftYAxis.setAxisMaxValue(100);
            leftYAxis.setAxisMinValue(0);

            YAxis rightYAxis = mChart.getAxisRight();
            rightYAxis.setAxisMaxValue(100);
            rightYAxis.setAxisMinValue(0);

            Bardataset = new BarDataSet(BARENTRY, "Result");
            // Labels and entries are paired by the x index that addValuesToBARENTRY gives each
            // entry.
            BARDATA = new BarData(barEntryLabels, Bardataset);
            Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
            mChart.setData(BARDATA);
            // Bars grow upward over 3000 milliseconds.
            mChart.animateY(3000);

    }

    //Borders for Header Elements
    public TextView getHeaderElementTextView(String text){
        TextView tv = new TextView(this);
        // A width of 0 with weight 1 makes the four columns share the row width equally.
        tv.setLayoutParams(new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.MATCH_PARENT,
                1.0f));
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(fontMuseo);
        tv.setGravity(Gravity.CENTER);

        tv.setBackgroundResource(R.drawable.border);
        tv.setPadding(5,7,5,7);
        return tv;
    }

    //Style for Elements
    public TextView getElementTextView(String text){

        TextView txtElement = new TextView(this);
        txtElement.setLayoutParams(new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.MATCH_PARENT,
                1.0f
        ));
        txtElement.setText(text);
        txtElement.setTextSize(14);
        txtElement.setTextColor(Color.BLACK);
        txtElement.setTypeface(fontMuseo);
        txtElement.setGravity(Gravity.CENTER);
        txtElement.setPadding(5,10,5,10);
        txtElement.setBackgroundResource(R.drawable.border);
        return txtElement;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addValuesToBarEntryLabels(){

        for (int i=0;i<mIPEList.size();i++){
            // Adds at index i, which appends in order because the list starts empty.
            barEntryLabels.add(i, mIPEList.get(i).getSubjectName());
        }
    }

    /**
     * Turns each subject's mark into a percentage of its IPE maximum, with x set to the subject's
     * index. For example, 45 of 50 gives 45 * 100 / 50 = 90. A mark of "null" or "AB" becomes a
     * zero bar. Any other non-numeric mark makes Float.parseFloat throw NumberFormatException.
     */
    public void addValuesToBARENTRY(){
        String MinMarks = "";
        for (int i=0;i<mIPEList.size();i++){

            MinMarks = mIPEList.get(i).getMinMarks();
            if (MinMarks.equalsIgnoreCase("null")) {
                MinMarks = "AB";
            }

            if(MinMarks.equalsIgnoreCase("AB")) {
                BARENTRY.add(new BarEntry(0,i));
            }else {
                float Mark = Float.parseFloat(MinMarks);
                float MaxMark = Float.parseFloat(mIPEList.get(i).getIpeMaxMarks());
                float Percentage = (Mark*100)/MaxMark;
                BARENTRY.add(new BarEntry(Percentage, i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = mSharedPref.getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name", mUserName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a page view event with the stored user name, or an empty name if none is stored.
        mFirebaseAnalytics.logEvent("PAGE_IPE_EXAM_DETAILS", params);
    }

    @Override
    public void onStop() {

        // Dismissed when the activity stops so the dialog does not outlive the visible screen.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();

        super.onStop();
    }
}

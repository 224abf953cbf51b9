/*
 * Fetches and lists the syllabus subjects of one online exam. onCreate reads shared preferences
 * and intent extras, binds the views with both of them hidden, and calls getExamsSyllabus. That
 * method checks the network and runs an AsyncTask that makes the SOAP call with the exam id.
 * onPostExecute turns the returned JSON array into a list, attaches the adapter and shows either
 * the list or the no-data text according to the list's size.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.OnlineExamSyllabusAdapter;
import com.dalbenia.edify.model.SyllabusSubjectsModelClass;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class OnlineExamSyllabusActivity extends AppCompatActivity {
    public Context context;
    public ListView mSyllabus;
    public TextView mExamDate,mExamName, mNoData;
    /**
     * Only examId is sent to the service in this file; the other strings are read the same way as
     * on the result screen.
     */
    public int examId;
    public String examName, examDate, studentEnrollmentId, userId, academicYearId;
    public TransparentProgressDialog mProgressbar;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_syllabus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(OnlineExamSyllabusActivity.this, R.drawable.spinner_loading_imag);
        // The current field values are the defaults here, and they are still null, so missing keys
        // leave the fields null.
        SharedPreferences preferences = context.getSharedPreferences("",MODE_PRIVATE);
        studentEnrollmentId = preferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = preferences.getString("UseridKey", userId);
        academicYearId = preferences.getString("academicyearIdKey", academicYearId);

        // getExtras returns null when the intent has no extras, so this screen relies on being
        // launched with them; missing keys give 0 or empty strings.
        Bundle intent = getIntent().getExtras();
        examId = intent.getInt("OnlineExaminationId", 0);
        examName = intent.getString("ExamName", "");
        examDate = intent.getString("ExamDate", "");
        mExamName = (TextView) findViewById(R.id.txv_exam_name);
        mExamDate = (TextView) findViewById(R.id.txv_date);
        mSyllabus = (ListView) findViewById(R.id.lst_syllabus);
        mNoData =(TextView) findViewById(R.id.txv_no_data);
        // onPostExecute shows exactly one of these two views; neither appears if the network check
        // fails or no response arrives.
        mSyllabus.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mExamName.setText(examName);
        mExamDate.setText(examDate);
        getExamsSyllabus();
    }

    public final void getExamsSyllabus() {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active, available and connected network, only a toast appears and the screen
        // stays empty.
        if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected()) {
            new GetStudentOnlineExaminationSyallabus().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The response is passed to onPostExecute through the soapObject field, because doInBackground
     * always returns null.
     */
    public class GetStudentOnlineExaminationSyallabus extends AsyncTask<String, String, String> {
        public SoapObject soapObject;
        @Override
        public void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // A thrown exception leaves soapObject null, and onPostExecute then shows the
                // alert dialog.
                soapObject = SoapObjectProvider.GetOnlineExaminationSyllabus(context, examId);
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
                    if(soapObject.getProperty("GET_OnlineExaminationSyllabusResult") != null) {
                        String jsonResult = soapObject.getProperty("GET_OnlineExaminationSyllabusResult").toString();
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // SyllabusSubjectsModelClass objects instead of plain maps.
                        ArrayList<SyllabusSubjectsModelClass> syllabusSubjectsModelClass = gson.fromJson(jsonResult, new TypeToken<ArrayList<SyllabusSubjectsModelClass>>(){}.getType());

                        // The adapter is attached even for an empty list; visibility then depends
                        // on the size, so an empty array shows the no-data text.
                        OnlineExamSyllabusAdapter adapter = new OnlineExamSyllabusAdapter(context, syllabusSubjectsModelClass);
                        mSyllabus.setAdapter(adapter);
                        if(syllabusSubjectsModelClass.size() > 0) {
                            mSyllabus.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                        } else {
                            mSyllabus.setVisibility(View.GONE);
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Utility.showAlertDialog(OnlineExamSyllabusActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mSyllabus.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                }
            } else {
                Utility.showAlertDialog(OnlineExamSyllabusActivity.this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes the activity, and the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("", MODE_PRIVATE);
        String user_name = preferences.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_ONLINE_EXAM_SYLLABUS", bundle);
    }

    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
    
}

/*
 * Lists the subjects of a DesignMate course pack, or of a demo, and opens the topics screen for a
 * tapped subject. onCreate reads stored enrollment values and the intent extras into fields. It
 * then calls initializations, which wires the list click handler, hides both the list and the
 * no-data text, and, when online, fires one of two Retrofit requests chosen by the IsDemo extra.
 * Both callbacks fill the shared subjectList and end in setData, which shows either the list or
 * the no-data message; the demo path builds its subjects by grouping the returned topics. The
 * progress dialog is shown per request and dismissed on response, failure or onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DesignMateSubjectAdapter;
import com.dalbenia.edify.model.ApiResponse;
import com.dalbenia.edify.model.DesignMateSubjectsModel;
import com.dalbenia.edify.model.DesignMateTopicsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignMateSubjectsActivity extends AppCompatActivity {

    public Context context;
    public Activity activity;
    public ListView mSubjects;
    public TextView mNoData;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    /**
     * Filled from intent extras in onCreate: masterClassId selects the demo, coursePackId selects
     * the pack's subjects, and the license id is handed on to the topics screen.
     */
    public int masterClassId, designmateLicenseId, coursePackId;
    public String grade = "", subjects = "", studentEnrollmentId = "0", academicYearId = "0";
    /**
     * Chooses between the demo request and the course pack request in initializations.
     */
    public boolean isDemo;

    /**
     * Shared by both request callbacks, setData and the click handler; the handler indexes it by
     * list position, so it has to hold the same items the adapter was given.
     */
    public ArrayList<DesignMateSubjectsModel> subjectList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_subjects);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Topics");

        activity = this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The current field values act as defaults, so a missing key keeps "0".
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);


        Bundle bundle = getIntent().getExtras();
        masterClassId = bundle.getInt("MasterClassId", masterClassId);
        grade = bundle.getString("Grade", grade);
        subjects = bundle.getString("Subjects", subjects);
        // Missing flags fall back to the course pack path with license id 0.
        isDemo = bundle.getBoolean("IsDemo", false);
        designmateLicenseId = bundle.getInt("DesignmateLicenseId", 0);
        coursePackId = bundle.getInt("CoursePackId", coursePackId);
        // Replaces the placeholder "Topics" title; a missing Grade extra leaves the title empty.
        getSupportActionBar().setTitle(grade);

        initializations();
    }


    public final void initializations() {
        mSubjects = findViewById(R.id.lst_subjects);
        mNoData = findViewById(R.id.alert_message_text);
        mSubjects.setDividerHeight(0);
        mSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                DesignMateSubjectsModel model = subjectList.get(position);
                int topicsCount = model.getTopicsCount();
                // A subject with a zero or negative count shows a toast and opens nothing.
                if (topicsCount > 0) {
                    // The topics screen receives the tapped subject's own name and id, not this
                    // screen's Subjects extra, plus the class, grade, license and demo flag.
                    Intent intent = new Intent(context, DesignMateTopicsActivity.class);
                    intent.putExtra("MasterClassId", masterClassId);
                    intent.putExtra("Grade", grade);
                    intent.putExtra("Subjects", model.getSubjectName());
                    intent.putExtra("DesignmateLicenseId", designmateLicenseId);
                    intent.putExtra("SubjectId", model.getSubjectId());
                    intent.putExtra("IsDemo", isDemo);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "Topics not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both views start hidden so neither shows until a response arrives; with no network they
        // stay hidden and only a toast appears.
        mSubjects.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        if (isDemo) {
            if (Utility.hasNetworkConnection(context)) {
                getDesignMateDemo();
            } else
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        } else {
            if (Utility.hasNetworkConnection(context)) {
                getDesginmateCoursePackSubjects();
            } else
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button and finishes this screen.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //API call for fetch DesignMate Demo
    public final void getDesignMateDemo() {
        // Showing only when not already visible avoids a second show on a dialog that is already
        // up.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        //Create handle for the RetrofitInterface interface
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        //Call the method with parameter in the interface to get the demo data (JSON)
        Call<ApiResponse<DesignMateTopicsModel>> call = service.getDesignMateDemo(masterClassId);
        call.enqueue(new Callback<ApiResponse<DesignMateTopicsModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateTopicsModel>> call, Response<ApiResponse<DesignMateTopicsModel>> response) {
                // Retrofit delivers these callbacks on the main thread on Android, so views are
                // updated here directly.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response.body() != null) {
                    // Status 1 counts as success; any other value shows the no-data text and
                    // leaves subjectList untouched.
                    if (response.body().getStatus() == 1) {
                        // Clearing first keeps a repeated request from adding counts on top of
                        // earlier ones.
                        subjectList.clear();
                        // the demo's subjects are those of its topics, each with its number of topics
                        for (DesignMateTopicsModel topic : response.body().getResult()) {
                            DesignMateSubjectsModel subject = null;
                            // An entry is only added when no id matches, so at most one entry can
                            // match and this scan finds it.
                            for (DesignMateSubjectsModel added : subjectList) {
                                if (added.getSubjectId() == topic.getSubjectId()) {
                                    subject = added;
                                }
                            }
                            // The first topic of a subject creates its entry, so subjects keep the
                            // order of first appearance; for example, topics with subject ids 5,
                            // 5, 7 give two entries, with 5 incremented twice and 7 once.
                            if (subject == null) {
                                subject = new DesignMateSubjectsModel();
                                subject.setSubjectId(topic.getSubjectId());
                                subject.setSubjectName(topic.getSubjectName());
                                subjectList.add(subject);
                            }
                            subject.setTopicsCount(subject.getTopicsCount() + 1);
                        }
                        // An empty result makes setData show the no-data text.
                        setData();
                    } else {
                        mSubjects.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null body, as Retrofit gives for an error status code, shows a generic
                    // alert rather than the no-data text.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateTopicsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // Network and parsing failures end here, and the list stays hidden.
                Utility.showAlertDialog(activity);
            }
        });
    }


    //API call for fetch Desginmate Course Pack Subjects
    public final void getDesginmateCoursePackSubjects() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        //Create handle for the RetrofitInterface interface
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        //Call the method with parameter in the interface to get the subject data (JSON)
        Call<ApiResponse<DesignMateSubjectsModel>> call = service.getDesginmateCoursePackSubjects(coursePackId);
        call.enqueue(new Callback<ApiResponse<DesignMateSubjectsModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateSubjectsModel>> call, Response<ApiResponse<DesignMateSubjectsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        subjectList.clear();
                        // The field now points at the response's own list, so the adapter built in
                        // setData and the click handler both read that new object.
                        subjectList = response.body().getResult();
                        setData();
                    } else {
                        mSubjects.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateSubjectsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }


    public final void setData() {
        // An empty list hides the list view and shows the no-data text; otherwise a new adapter is
        // built on every call.
        if (subjectList.size() > 0) {
            DesignMateSubjectAdapter adapter = new DesignMateSubjectAdapter(context, subjectList);
            mSubjects.setAdapter(adapter);
            mSubjects.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mSubjects.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A missing username is logged as an empty string under this screen's page event.
        String username = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DESIGNMATE_SUBJECTS", bundle);
    }


    @Override
    public void onStop() {
        // Dismissing here keeps the dialog from outliving a stopped screen; callbacks that arrive
        // later find it hidden and skip their own dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

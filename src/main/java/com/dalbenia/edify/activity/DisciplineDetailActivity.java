/*
 * Loads and lists the code-of-conduct entries recorded for one disciplinary incident of the
 * enrolled student. setUpId reads the incident keys from intent extras and the enrollment and
 * academic year from shared preferences. It then calls loadDisciplineDetails, which checks
 * connectivity before getDesciplanDetails sends the request. The list starts hidden behind the
 * no-data text and is shown only when the response holds at least one entry.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.DisciplineDetailsRecyclerAdapter;
import com.dalbenia.edify.model.CodeOfConductdatum;
import com.dalbenia.edify.model.DisciplineDetailsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DisciplineDetailActivity extends AppCompatActivity {
    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    public String mStudentEnrollmentID;
    public int mAcademicYearId;
    public Intent intent;
    public RecyclerView mListRv;
    public TextView mNoDataTv;
    public TextView mMainCatNameTv;
    public String dateofIncidenceStr;
    public String transactionIDStr;
    public int cocMainID;
    public String mMainCatNameStr;
    public DisciplineDetailsRecyclerAdapter adapter;
    public DisciplineDetailsModel disciplineModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline_detail);
        activity = DisciplineDetailActivity.this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpId();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setUpId() {

        mListRv = (RecyclerView) findViewById(R.id.discipline_details_rv);
        mListRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        mMainCatNameTv = (TextView) findViewById(R.id.main_cat_name_tv);

        mListRv.setVisibility(View.GONE);
        mNoDataTv.setVisibility(View.VISIBLE);

        intent = getIntent();
        // Defaults to 0 when the extra is missing; the two string extras below stay null instead.
        cocMainID = intent.getIntExtra("CocMainID", 0);
        dateofIncidenceStr = intent.getStringExtra("DateofIncidence");
        transactionIDStr = intent.getStringExtra("TransactionID");
        mMainCatNameStr = intent.getStringExtra("main_cat_name");
        mMainCatNameTv.setText(mMainCatNameStr);

        SharedPreferences pref = this.getSharedPreferences("", Context.MODE_PRIVATE);
        this.setTitle("Disciplinary");

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        // The still-null field is the default, so a missing key leaves it null. The value must be
        // numeric for the parseInt in getDesciplanDetails.
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // Defaults to 0 when no academic year has been stored.
        mAcademicYearId = pref.getInt("Sel_Acedmic_Year_Id", 0);

        loadDisciplineDetails();
    }

    public final void loadDisciplineDetails() {
        // Each load starts from the no-data state, so stale rows are never shown while a request
        // is pending or after it fails.
        mListRv.setVisibility(View.GONE);
        mNoDataTv.setVisibility(View.VISIBLE);
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getDesciplanDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getDesciplanDetails() {

        // Checking first avoids calling show on a spinner that is already visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface orgAPI = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Sends the category, year, enrollment, incident date and transaction ID, plus the school
        // API key, in that parameter order.
        Call<DisciplineDetailsModel> call = orgAPI.getDesciplanDetails(cocMainID,mAcademicYearId, Integer.parseInt(mStudentEnrollmentID), dateofIncidenceStr, transactionIDStr,Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<DisciplineDetailsModel>() {
            @Override
            public void onResponse(Call<DisciplineDetailsModel> call, Response<DisciplineDetailsModel> response) {
                // Dismissing the spinner before branching closes it on every outcome of a
                // response.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    disciplineModel = response.body();
                    List<CodeOfConductdatum> codeOfConductdata = disciplineModel.getCodeOfConductdata();

                    // Only a non-empty list replaces the adapter and swaps visibility. An empty
                    // one keeps the no-data text.
                    if (codeOfConductdata.size() > 0) {
                        adapter = new DisciplineDetailsRecyclerAdapter(getApplicationContext(), codeOfConductdata);
                        mListRv.setAdapter(adapter);
                        mNoDataTv.setVisibility(View.GONE);
                        mListRv.setVisibility(View.VISIBLE);

                    } else {
                        mNoDataTv.setVisibility(View.VISIBLE);
                        mListRv.setVisibility(View.GONE);
                    }
                } else {
                    // A response without a body gets the same generic alert as a network failure.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<DisciplineDetailsModel> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });


    }

    @Override
    public void onStop() {
        // The spinner is closed before the activity stops, so it does not stay attached to a
        // screen that is no longer visible.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

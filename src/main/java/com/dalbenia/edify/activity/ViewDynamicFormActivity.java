/*
 * Shows the entries of one filled-in dynamic form in a list. onCreate takes the form name, entry
 * date and form id from the intent extras and puts the name and date in the action bar. It then
 * reads the student enrolment, organisation, branch and academic-year ids from shared preferences.
 * Only after that does it start the load, because the request is built from those ids.
 * getDynamicForms checks connectivity, and getStudentDynamicFormData sends an asynchronous request
 * whose result list is bound to the ListView through ViewDynamicFormsAdapter. The progress dialog
 * is shown before the request and dismissed in either callback or in onStop, whichever comes
 * first.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ViewDynamicFormsAdapter;
import com.dalbenia.edify.model.ViewDynamicFormModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDynamicFormActivity extends AppCompatActivity {
    public ListView mDynamicForm;
    public Context context;
    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    /**
     * The numeric ids default to "0", so a missing preference still parses to 0 in the request; an
     * empty entryDate leaves the subtitle as just "Form filled on ".
     */
    public String formName = "", userId = "0", studentEnrolmentId = "0", orgId = "0", academicYearId = "0", branchId = "0", entryDate = "";
    public int formId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_dynamic_form);
        activity = this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        Bundle bundle = getIntent().getExtras();
        // Keys absent from the extras keep the field defaults above, so formId stays 0 when
        // "FormId" is not passed.
        formName = bundle.getString("FormName", formName);
        entryDate = bundle.getString("EntryDate", entryDate);
        formId = bundle.getInt("FormId", formId);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(formName);
        getSupportActionBar().setSubtitle("Form filled on " + entryDate);

        // The same preferences file is read again in onResume for the analytics user name.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("", MODE_PRIVATE);
        userId = mSharedPreferences.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPreferences.getString("studentEnrollmentIdKey", studentEnrolmentId);
        orgId = mSharedPreferences.getString("orgnizationIdKey", orgId);
        branchId = mSharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = mSharedPreferences.getString("academicyearIdKey", academicYearId);

        // Must come after the preference reads, since the request it starts parses
        // studentEnrolmentId, branchId and academicYearId.
        initializations();
    }

    public final void initializations() {
        mDynamicForm = findViewById(R.id.lst_view_dynamic_form);
        // A divider height of 0 removes the separator lines between rows.
        mDynamicForm.setDividerHeight(0);
        getDynamicForms();
    }

    public final void getDynamicForms() {
        boolean connected = false;
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as online only when an active network exists and is both available and connected;
        // otherwise a toast is shown, no request is made and the list stays empty.
        if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected()) {
            connected = true;
        } else {
            connected = false;
        }
        if (connected) {
            getStudentDynamicFormData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentDynamicFormData() {
        // The isShowing check avoids calling show on a dialog that is already visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // Integer.parseInt throws NumberFormatException here, before anything is enqueued, if a
        // stored id is not a plain decimal integer.
        Call<ArrayList<ViewDynamicFormModelClass>> call2 = mApiService.GetStudentDynamicFormData(Integer.parseInt(studentEnrolmentId), Integer.parseInt(branchId), Integer.parseInt(academicYearId), formId, Utility.getSchoolApiKey(context));
        // enqueue returns at once; one of the two callbacks runs later with the result.
        call2.enqueue(new Callback<ArrayList<ViewDynamicFormModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewDynamicFormModelClass>> call, Response<ArrayList<ViewDynamicFormModelClass>> response) {
                // The dialog is dismissed before the body is inspected, so it closes on both the
                // success and the alert paths.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body goes to the alert dialog. An empty list still creates an adapter and
                // so shows no rows.
                if (response != null && response.body() != null) {
                    ArrayList<ViewDynamicFormModelClass> objViewDynamicFormModelClass = response.body();
                    ViewDynamicFormsAdapter mViewDynamicFormsAdapter = new ViewDynamicFormsAdapter(context,objViewDynamicFormModelClass);
                    mDynamicForm.setAdapter(mViewDynamicFormsAdapter);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ViewDynamicFormModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Reached on transport or conversion errors; the user sees the same alert as for
                // an empty body.
                Utility.showAlertDialog(activity);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes the activity; the call still falls through to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mSharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        // The user name falls back to "" when not stored. The event is logged on every resume, so
        // returning to the screen logs it again.
        String username = mSharedPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_VIEW_DYNAMIC_FORMS", bundle);
    }

    @Override
    public void onStop() {
        // Closes a dialog left open by a pending request; when the callback later runs it finds
        // the dialog not showing and skips its own dismiss.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }


}

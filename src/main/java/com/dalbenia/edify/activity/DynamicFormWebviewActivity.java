/*
 * Builds a form from the columns the server returns and sends the typed values back. onCreate
 * reads the form extras, takes the user, student, organisation, branch and academic-year ids from
 * the stored preferences, shows the disclaimer, and calls getFormColumns when connected.
 * getFormColumns replaces mColumns and adds one label and one EditText per column. saveForm reads
 * those fields by the same index, posts them with the stored ids, and closes the screen on HTTP
 * 200; isConnected guards both requests.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ViewDynamicFormModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills one dynamic form (extras FormId as a String, FormName, Disclaimer): a field for each of the form's columns, saved for the stored student
 */
public class DynamicFormWebviewActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    public String formId, formName, disclaimer;
    /**
     * Each id starts as "0" and is replaced only when its key exists in the stored preferences, so
     * a missing key is sent as "0".
     */
    public String userId = "0", studentEnrolmentId = "0", orgId = "0", branchId = "0", academicYearId = "0";
    public TextView mDisclaimerTv;
    public LinearLayout mFieldsLL;
    public Button mSaveBtn;
    /**
     * mColumns and mFieldEts are parallel: entry i of one belongs to entry i of the other, because
     * both are filled in the same loop from one reply.
     */
    public ArrayList<ViewDynamicFormModelClass> mColumns = new ArrayList<>();
    public ArrayList<EditText> mFieldEts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form_webview);
        activity = DynamicFormWebviewActivity.this;

        // FormId arrives as a string; it is parsed with Integer.parseInt for the columns request,
        // while saveForm sends it unparsed.
        formId = getIntent().getStringExtra("FormId");
        formName = getIntent().getStringExtra("FormName");
        disclaimer = getIntent().getStringExtra("Disclaimer");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(formName);

        SharedPreferences mSharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        userId = mSharedPreferences.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPreferences.getString("studentEnrollmentIdKey", studentEnrolmentId);
        orgId = mSharedPreferences.getString("orgnizationIdKey", orgId);
        branchId = mSharedPreferences.getString("BranchIdKey", branchId);
        academicYearId = mSharedPreferences.getString("academicyearIdKey", academicYearId);

        mDisclaimerTv = (TextView) findViewById(R.id.txv_disclaimer);
        mFieldsLL = (LinearLayout) findViewById(R.id.ll_form_fields);
        mSaveBtn = (Button) findViewById(R.id.btn_save_form);
        mSaveBtn.setOnClickListener(this);
        // With no Disclaimer extra the text view keeps its layout text; otherwise the extra is
        // rendered as HTML.
        if (disclaimer != null) {
            mDisclaimerTv.setText(Utility.fromHtml(disclaimer));
        }
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        if (isConnected()) {
            getFormColumns();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when an active network exists and reports itself both available and connected;
     * getActiveNetworkInfo is queried for each check.
     */
    public final boolean isConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected();
    }

    public final void getFormColumns() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<ViewDynamicFormModelClass>> call = apiInterface.GetDynamicFormColumns(Integer.parseInt(formId), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<ViewDynamicFormModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewDynamicFormModelClass>> call, Response<ArrayList<ViewDynamicFormModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The reply list replaces mColumns, and the views and EditTexts are cleared
                    // first, so a second load does not leave fields from the earlier one.
                    mColumns = response.body();
                    mFieldsLL.removeAllViews();
                    mFieldEts.clear();
                    // One labelled text field for each column, in the order the server sends them.
                    for (ViewDynamicFormModelClass column : mColumns) {
                        // Views are created with the activity rather than the application context,
                        // so they take the activity's theme.
                        TextView label = new TextView(activity);
                        label.setText(column.getColumnName());
                        EditText field = new EditText(activity);
                        field.setHint(column.getColumnName());
                        mFieldsLL.addView(label);
                        mFieldsLL.addView(field);
                        mFieldEts.add(field);
                    }
                } else {
                    // A missing body leaves any earlier fields and columns in place.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ViewDynamicFormModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The save button is the only view registered with this listener; clicks from any other
        // view are ignored.
        if (v == mSaveBtn) {
            if (isConnected()) {
                saveForm();
            } else {
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void saveForm() {
        HashMap<String, String> params = new HashMap<>();
        params.put("FormId", formId);
        params.put("UserID", userId);
        params.put("StudentEnrollmentID", studentEnrolmentId);
        params.put("OrganisationID", orgId);
        params.put("BranchID", branchId);
        params.put("AcademicYearID", academicYearId);
        // The answers go as numbered pairs: ColumnName0/ColumnData0, ColumnName1/ColumnData1, ...
        params.put("ColumnCount", String.valueOf(mFieldEts.size()));
        // The loop runs over the fields and reads mColumns at the same index. With columns "Name"
        // and "Age" and answers "blue" and "9", it sends ColumnName0=Name, ColumnData0=blue,
        // ColumnName1=Age, ColumnData1=9 with ColumnCount=2. Saving before the columns load sends
        // ColumnCount 0 and no pairs.
        for (int i = 0; i < mFieldEts.size(); i++) {
            params.put("ColumnName" + i, mColumns.get(i).getColumnName());
            // Values are sent exactly as typed, untrimmed and without any required-field check.
            params.put("ColumnData" + i, mFieldEts.get(i).getText().toString());
        }
        params.put("apikey", Utility.getSchoolApiKey(this));

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveStudentDynamicForm(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only status 200 counts as saved, and the body, the server's message, is shown as
                // a toast. Any other status shows the alert and keeps the form open with its typed
                // values.
                if (response != null && response.code() == 200) {
                    // The forms list reloads on resume and then shows this form as filled.
                    Toast.makeText(getApplicationContext(), response.body(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismissed when the screen stops so the spinner is not left up; the callbacks check
        // isShowing before dismissing.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

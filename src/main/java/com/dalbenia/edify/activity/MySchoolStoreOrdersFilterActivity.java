/*
 * Lets the user pick an order-status filter and an academic year for school store orders, and
 * keeps both in shared preferences. onCreate loads the saved choice and the organization and
 * enrollment IDs. initializations then wires the radio groups, restores the status button and
 * starts the years request. The years arrive asynchronously and are added as radio buttons, with
 * the saved year checked again; the two checked-change listeners keep orderType,
 * selectedAcademicYearId and selectedAcademicYear in step with the buttons. onApply writes those
 * three fields back and closes the screen; leaving by the up arrow saves nothing.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.AcademicYearsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySchoolStoreOrdersFilterActivity extends AppCompatActivity {

    public Context context;
    public Activity activity;
    public Typeface typeface;
    public SharedPreferences sharedPreferences;
    /**
     * Created once from sharedPreferences in onCreate and used only by onApply for its writes.
     */
    public SharedPreferences.Editor editor;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;

    public RadioGroup mOrderType, mAcademicYears;
    public RadioButton mAll, mOngoing, mDelivered, mCancelled;
    public LinearLayout mAcademicYearsLL;

    /**
     * Display name of the chosen year; null when none was ever saved, because this field has no
     * initial value and is the fallback for the read in onCreate.
     */
    public String selectedAcademicYear;
    public String organizationId = "0";
    public String branchId = "0";
    public String studentEnrollmentId = "0";

    /**
     * Set from the checked status button's tag; starts at 0 and is replaced by the saved value in
     * onCreate.
     */
    public int orderType = 0;
    public int selectedAcademicYearId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_school_store_orders_filter);
        getSupportActionBar().setTitle("Orders Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.activity = this;
        context = getApplicationContext();
        typeface = Utility.getFontStyle(context);
        sharedPreferences = Utility.getSharedPrefs(context);
        editor = sharedPreferences.edit();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        // Each field's initial value is the default here, so a first visit gets order type 0, year
        // id 0 and a null year name.
        orderType = sharedPreferences.getInt("OrderType", orderType);
        selectedAcademicYearId = sharedPreferences.getInt("SelectedAcademicYearId", selectedAcademicYearId);
        selectedAcademicYear = sharedPreferences.getString("SelectedAcademicYear", selectedAcademicYear);

        // These IDs are stored as strings and are parsed to int only when the years request is
        // built.
        organizationId = sharedPreferences.getString("orgnizationIdKey", organizationId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);

        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen without saving the current selection.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void initializations() {
        mOrderType = (RadioGroup) findViewById(R.id.rgp_order_type);
        mAcademicYears = (RadioGroup) findViewById(R.id.rgp_academic_years);

        mAcademicYearsLL = (LinearLayout) findViewById(R.id.ll_academic_years);

        mAll = (RadioButton) findViewById(R.id.rbtn_all);
        mOngoing = (RadioButton) findViewById(R.id.rbtn_ongoing);
        mDelivered = (RadioButton) findViewById(R.id.rbtn_delivered);
        mCancelled = (RadioButton) findViewById(R.id.rbtn_cancelled);

        // Hidden until the years request returns a non-empty list.
        mAcademicYearsLL.setVisibility(View.GONE);

        mAll.setTypeface(typeface);
        mOngoing.setTypeface(typeface);
        mDelivered.setTypeface(typeface);
        mCancelled.setTypeface(typeface);

        // Both listeners are attached before any button is checked below, so restoring the saved
        // status also runs this listener and sets orderType again from the tag.
        mOrderType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton mRadioButton = findViewById(checkedId);
                // Null when the group is cleared, because checkedId is then -1 and matches no
                // view.
                if (mRadioButton != null) {
                    // The tag must hold text that parses as an integer, for example a tag of "2"
                    // gives orderType 2.
                    String mOrderTypesValue = mRadioButton.getTag().toString().trim();
                    orderType = Integer.parseInt(mOrderTypesValue);
                }
            }
        });

        mAcademicYears.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton mRadioButton = findViewById(checkedId);
                if (mRadioButton != null) {
                    // Year buttons carry an Integer tag set when they are built, so toString and
                    // parseInt turn it back into the same id, e.g. tag 5 gives 5.
                    String academicYearIdValue = mRadioButton.getTag().toString().trim();
                    selectedAcademicYearId = Integer.parseInt(academicYearIdValue);
                    selectedAcademicYear = mRadioButton.getText().toString().trim();
                }
            }
        });

        // 0 = all, 1 = ongoing, 2 = delivered, 3 = cancelled
        if (orderType == 0) {
            // If the saved value is outside 0 to 3, none of these branches runs, so no status
            // button is checked and orderType keeps the saved value.
            mAll.setChecked(true);
        } else if (orderType == 1) {
            mOngoing.setChecked(true);
        } else if (orderType == 2) {
            mDelivered.setChecked(true);
        } else if (orderType == 3) {
            mCancelled.setChecked(true);
        }

        // Called last, so both listeners exist before the response checks a year button.
        getSchoolStoreOrderAcademicYears();
    }

    /**
     * commit writes synchronously, so the values are stored before finish runs.
     * selectedAcademicYear keeps the saved name unless a year button was checked while this screen was open.
     */
    public void onApply(View view) {
        editor.putInt("OrderType", orderType);
        editor.putInt("SelectedAcademicYearId", selectedAcademicYearId);
        editor.putString("SelectedAcademicYear", selectedAcademicYear);
        editor.commit();

        finish();
    }

    /*Get Orders Academic Years From API.*/
    public final void getSchoolStoreOrderAcademicYears() {
        // When offline, no request is made and the years section stays hidden, so only the status
        // filter is offered.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getOrderAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getOrderAcademicYears() {

/*
Show Progress Bar
 */
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            // Shown only if not already up, so a second call does not open another dialog.
            mProgressbar.show();
        }

        ApiInterface service = ApiClient.getClient1(context).create(ApiInterface.class);
        // The IDs read in onCreate are parsed here; with the "0" defaults the call sends 0 for
        // both.
        Call<ArrayList<AcademicYearsModelClass>> call = service.GetSchoolStoreOrderAcademicYears(Integer.parseInt(organizationId), Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<AcademicYearsModelClass>>() {

            @Override
            public void onResponse(Call<ArrayList<AcademicYearsModelClass>> call, Response<ArrayList<AcademicYearsModelClass>> response) {

    /*  DISMISS PROGRESS BAR */
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<AcademicYearsModelClass> academicYearsList = response.body();

                    // Cleared before rebuilding, so a repeated response does not append a second
                    // copy of each year.
                    mAcademicYears.removeAllViews();

                    if (academicYearsList.size() > 0) {
                        mAcademicYearsLL.setVisibility(View.VISIBLE);

                        LayoutInflater inflater = (LayoutInflater) MySchoolStoreOrdersFilterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        for (AcademicYearsModelClass obj : academicYearsList) {
                            String academicYearValue = obj.getAcademicYear();
                            // The id arrives as text and is parsed so it can be compared with the
                            // saved int id below; e.g. "5" matches a saved id of 5.
                            int academicYearIdValue = Integer.parseInt(obj.getAcademicYearId());

                            // Inflated with no parent; addView below attaches it to the group.
                            RadioButton mAcademicYearRb = (RadioButton) inflater.inflate(R.layout.radio_button, null);
                            mAcademicYearRb.setTag(academicYearIdValue);
                            mAcademicYearRb.setText(academicYearValue);
                            mAcademicYears.addView(mAcademicYearRb);

                            // setChecked comes after addView so that the group's listener fires.
                            // That listener fills selectedAcademicYear with this year's text. If
                            // no year matches, it keeps the saved value.
                            if (selectedAcademicYearId == academicYearIdValue) {
                                mAcademicYearRb.setChecked(true);
                            }
                        }
                    } else {
                        // An empty list hides the section, and selectedAcademicYearId keeps
                        // whatever was saved.
                        mAcademicYearsLL.setVisibility(View.GONE);
                    }

                } else {
                    // A null body, such as for an error status, shows the shared alert and leaves
                    // the year buttons untouched.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicYearsModelClass>> call, Throwable t) {

    /*  DISMISS PROGRESS BAR */
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // On a network or conversion failure the same alert appears and the years section
                // stays as it was.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view analytics event each time the screen comes to the front, tagged with
        // the stored user name, or an empty name if none is stored.
        String UserName = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", UserName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_ORDER_FILTER", params);
    }

    @Override
    public void onStop() {
        // Dismissed here so the dialog does not stay attached after the screen stops while a
        // request is still pending.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

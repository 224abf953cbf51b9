/*
 * Shows a student's fee details in one of three breakdowns, chosen from a spinner: by fee type, by
 * installment, or by due month. onCreate reads the student's and school's ids from shared
 * preferences into fields, and every later request reuses those fields. Each spinner selection
 * clears the list and checks the network. It then sends one asynchronous Retrofit request, and
 * that request's callback fills the shared ListView or shows the empty-data text. One progress
 * dialog is shared by all three requests: it is shown before each call and dismissed in the
 * callbacks and in onStop. Only the fee-type path recomputes the three total labels.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.FeeDueDateWiseFeeDetailsAdapter;
import com.dalbenia.edify.adapter.FeeInstallmentWiseFeeDetailsAdapter;
import com.dalbenia.edify.adapter.FeeTypeWiseFeeDetailsAdapter;
import com.dalbenia.edify.model.DueDateWiseFeeDetailsModelClass;
import com.dalbenia.edify.model.FeeDetailsTypeModelClass;
import com.dalbenia.edify.model.FeeTypeWiseFeeDetailsModel;
import com.dalbenia.edify.model.FeeTypeWiseFeeDetailsModelClass;
import com.dalbenia.edify.model.InstallmentWiseFeeDetailsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeDetailsActivity extends AppCompatActivity {

    Activity activity;
    Context context;
    TextView totalAmount_tv, totalPaid_tv, totalBalance_tv;
    SharedPreferences mSharedPref;
    /**
     * Kept as strings because they are read with getString; each fallback of "0" still passes
     * Integer.parseInt when a key is missing.
     */
    String userId="0", studentEnrollmentCode="", studentEnrollmentId="0", organisationId="0", branchSectionId="0", branchId="0";
    TransparentProgressDialog mProgressbar;
    RelativeLayout mTotalRl;
    ListView mFeeDetails;
    TextView mShowNodataText;
    /**
     * Stays -1 until the spinner reports a selection; after that it holds 0, 1 or 2, matching the
     * values set in addFeeDetailsTypesToSpinner.
     */
    int feeDetailsType = -1;
    /**
     * Primitive ints default to 0, so 0 is also the fallback passed to getInt in onCreate when a
     * key is absent.
     */
    int classId, academicYearId;
    Spinner mFeeDetailsType;
    /**
     * Backs the spinner adapter, so a spinner position indexes straight into this list.
     */
    ArrayList<FeeDetailsTypeModelClass> feeDetailsTypes = new ArrayList<>();

    /**
     * Static, so all instances share it; each onCreate reassigns it before setUpIds applies it to
     * the text views.
     */
    public static Typeface mFont;
    /**
     * Fetched again before every request instead of being cached once.
     */
    private ConnectivityManager conMgr;

    /**
     * Theme 0 is the fallback when no theme is stored; setUpIds styles 1 and 2 differently and
     * treats every other value like 1.
     */
    int themeId = 0, primaryColor;
        /**
         * Reads the saved ids before setUpIds runs, because setUpIds triggers the first request
         * and that request needs these fields to be set.
         */
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_fee_details);
            activity = this;
            context = getApplicationContext();

            // Assumes the activity's theme provides an action bar; the up button enabled here is
            // handled in onOptionsItemSelected.
            getSupportActionBar().setTitle("Fee Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPref.edit();

            // Each getter passes the field's current value as the default, so a missing key leaves
            // the declared initial value in place.
            themeId = mSharedPref.getInt("ThemeIdKey", themeId);
            userId = mSharedPref.getString("UseridKey", userId);
            studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
            studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
            branchId = mSharedPref.getString("BranchIdKey", branchId);
            organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
            branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
            classId = mSharedPref.getInt("AcademicClassId", classId);
            academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);


            // Created before setUpIds, so the dialog already exists if a request starts during
            // layout.
            mProgressbar =new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
            mFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            setUpIds();
        }

        /**
         * Binds views, applies the stored theme and fonts, and registers the spinner listener. It
         * then fills the spinner, which starts the first load.
         */
        private void setUpIds() {
            totalAmount_tv = findViewById(R.id.totalAmount_tv);
            totalBalance_tv =  findViewById(R.id.totalBalance_tv);
            totalPaid_tv =  findViewById(R.id.totalPaid_tv);

            mFeeDetailsType = findViewById(R.id.spn_fee_details_type);
            mProgressbar =new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
            mFeeDetails = findViewById(R.id. list_fee_details);
            mShowNodataText =  findViewById(R.id.alert_message_text);

            mTotalRl = findViewById(R.id.total_rl);
            // Themes 1 and 2 are the only explicit cases; 1 and any other value both use the
            // stored primary colour, falling back to the app's ColorPrimary.
            if(themeId == 1) {
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.ColorPrimary));
                mTotalRl.setBackgroundColor(primaryColor);
            }else if (themeId == 2) {
                mTotalRl.setBackground(getResources().getDrawable(R.drawable.login_button_shape_new));
            }else{
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.ColorPrimary));
                mTotalRl.setBackgroundColor(primaryColor);
            }


            // Hidden at first; the request callbacks make it visible only when a successful
            // response holds an empty list.
            mShowNodataText.setText("No Data Available");
            mShowNodataText.setVisibility(View.GONE);
            mShowNodataText.setTypeface(mFont);
            totalAmount_tv.setTypeface(mFont);
            totalBalance_tv.setTypeface(mFont);
            totalPaid_tv.setTypeface(mFont);


            // Registered before the adapter is set, so the spinner's first selection (position 0)
            // reaches this listener and loads the fee-type view without any user tap.
            mFeeDetailsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The mode comes from the model's value, not from the raw position, so
                    // reordering feeDetailsTypes keeps each label tied to its request.
                    feeDetailsType = feeDetailsTypes.get(position).getValue();
                    // Hides stale results from the previous mode while the new request is in
                    // flight.
                    mFeeDetails.setVisibility(View.GONE);
                    mShowNodataText.setVisibility(View.GONE);

                    // Any value other than 0, 1 or 2 starts no request and leaves both views
                    // hidden.
                    if(feeDetailsType == 0)
                        getFeeTypeWiseFeeDetails();
                    else if(feeDetailsType == 1)
                        getInstallmentWiseFeeDetails();
                    else if(feeDetailsType == 2)
                        getDueMonthWiseFeeDetails();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            // Must stay last in setUpIds: the adapter it sets produces the selection that the
            // listener above reacts to.
            addFeeDetailsTypesToSpinner();
        }

        /**
         * Builds the three fixed modes. Their values 0, 1 and 2 are the keys checked in
         * onItemSelected, and the standard ArrayAdapter labels each row with the item's toString.
         */
        private void addFeeDetailsTypesToSpinner() {
            // Clearing first keeps repeated calls from adding the three entries again.
            feeDetailsTypes.clear();

            FeeDetailsTypeModelClass mdl = new FeeDetailsTypeModelClass();
            mdl.setFeeDetailsType("Fee Type Wise");
            mdl.setValue(0);
            feeDetailsTypes.add(mdl);

            mdl = new FeeDetailsTypeModelClass();
            mdl.setFeeDetailsType("Installment Wise");
            mdl.setValue(1);
            feeDetailsTypes.add(mdl);

            mdl = new FeeDetailsTypeModelClass();
            mdl.setFeeDetailsType("Due Month Wise");
            mdl.setValue(2);
            feeDetailsTypes.add(mdl);

            ArrayAdapter<FeeDetailsTypeModelClass> adapter = new ArrayAdapter<FeeDetailsTypeModelClass>(context,  R.layout.custom_textview, feeDetailsTypes);
            adapter.setDropDownViewResource(R.layout.custom_textview);
            mFeeDetailsType.setAdapter(adapter);
        }

        /**
         * Guards the fee-type request: with no active, available and connected network it only
         * shows a toast and sends no request.
         */
        private void getFeeTypeWiseFeeDetails() {
            conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                getFeeTypeWiseDetails();
            }else {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Starts the fee-type request asynchronously; results arrive in the callback, which builds
         * display rows and totals.
         */
        private void getFeeTypeWiseDetails() {

            // The isShowing check avoids calling show on a dialog that is already showing when a
            // user switches modes quickly.
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }

            ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
            // Unlike the other two requests, this one sends classId where they send
            // organisationId. The ids are parsed from the stored strings at the moment of the
            // call.
            Call<ArrayList<FeeTypeWiseFeeDetailsModel>> callBacks = mApiInterface.GetFeeTypeWiseFeeDetails(Integer.parseInt( studentEnrollmentId ), academicYearId, classId, Integer.parseInt(branchSectionId), Utility.getSchoolApiKey(context));
            callBacks.enqueue(new Callback<ArrayList<FeeTypeWiseFeeDetailsModel>>() {
                @Override
                public void onResponse(Call<ArrayList<FeeTypeWiseFeeDetailsModel>> call, Response<ArrayList<FeeTypeWiseFeeDetailsModel>> response) {
                    // Dismissed before the body is checked, so the dialog closes on both the
                    // success and the error branch.
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    // A null body, for example from an error response, goes to the alert rather
                    // than to the list.
                    if (response != null && response.body() != null) {
                        ArrayList<FeeTypeWiseFeeDetailsModel> raw = response.body();
                        ArrayList<FeeTypeWiseFeeDetailsModelClass> mFeeDetailsList = new ArrayList<>();

                        // Totals start at zero for every response, so switching back to this mode
                        // recomputes them instead of adding to earlier values.
                        double totalAmount = 0.0, totalBalance = 0.0, totalPaid = 0.0;
                        for (FeeTypeWiseFeeDetailsModel mdlclss : raw) {

                            String feeType = mdlclss.getFeeType();
                            double feeTypeAmount = mdlclss.getFeeTypeAmount();
                            double concession = mdlclss.getConcession();
                            double paid = mdlclss.getPaid();
                            double balance = mdlclss.getBalance();
                            // Payable is the amount minus the concession; for example, an amount
                            // of 5000 with a 500 concession gives 4500, and the row shows 4500 as
                            // the amount to be paid.
                            double payable = feeTypeAmount - concession;

                            FeeTypeWiseFeeDetailsModelClass mdl = new FeeTypeWiseFeeDetailsModelClass();
                            mdl.setFeeType(feeType);
                            mdl.setBalance(balance);
                            mdl.setPaid(paid);
                            mdl.setAmountToBePaid(payable);
                            mdl.setConcessionApplicable(mdlclss.isConcessionApplicable());
                            mdl.setConcession(concession);

                            mFeeDetailsList.add(mdl);

                            // The grand total adds payable amounts, not gross amounts. Two rows
                            // with payable 4500 and 3000 give a total of 7500.
                            totalAmount += payable;
                            totalPaid += paid;
                            totalBalance += balance;
                        }

                        // The pattern has no grouping and at most two decimals, so 7500.0 prints
                        // as "7500", 12.5 as "12.5" and 1234.567 as "1234.57".
                        DecimalFormat df = new DecimalFormat("###.##");
                        totalAmount_tv.setText("Total: Rs."+df.format(totalAmount));
                        totalBalance_tv.setText("Balance: Rs."+df.format(totalBalance));
                        totalPaid_tv.setText("Paid: Rs."+df.format(totalPaid));

                        // A new adapter replaces the earlier one, so rows from another mode are
                        // not mixed in.
                        FeeTypeWiseFeeDetailsAdapter mAdapter = new FeeTypeWiseFeeDetailsAdapter(context, mFeeDetailsList);
                        mFeeDetails.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        // An empty but non-null list counts as success and shows the "No Data
                        // Available" text instead of the list.
                        if (mFeeDetailsList.size() > 0){
                            mFeeDetails.setVisibility( View.VISIBLE );
                            mShowNodataText.setVisibility( View.GONE );
                        }
                        else{
                            mFeeDetails.setVisibility( View.GONE );
                            mShowNodataText.setVisibility( View.VISIBLE );
                        }

                    } else {
                        // The alert covers a missing body; the totals keep whatever text they held
                        // before.
                        Utility.showAlertDialog(activity);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<FeeTypeWiseFeeDetailsModel>> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // Called when the request never produced a response, for example when the
                    // network fails mid-call; the list stays hidden.
                    Utility.showAlertDialog(activity);
                }
            });
        }

        /**
         * Same network guard as the fee-type path, for the installment breakdown.
         */
        private void getInstallmentWiseFeeDetails() {
            conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                getInstallmentWiseDetails();
            }else {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Shows the server's installment rows as they are, without computing anything or touching
         * the totals.
         */
        private void getInstallmentWiseDetails() {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }

            ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
            // Sends organisationId where the fee-type request sends classId.
            Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> callBacks = mApiInterface.GetInstallmentWiseFeeDetails(Integer.parseInt( studentEnrollmentId ),  academicYearId, Integer.parseInt(organisationId), Integer.parseInt(branchSectionId), Utility.getSchoolApiKey(context));
            callBacks.enqueue(new Callback<ArrayList<InstallmentWiseFeeDetailsModelClass>>() {
                @Override
                public void onResponse(Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> call, Response<ArrayList<InstallmentWiseFeeDetailsModelClass>> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    if (response != null && response.body() != null) {
                        // The response list goes straight to the adapter with no copying or
                        // change, unlike the fee-type path.
                        ArrayList<InstallmentWiseFeeDetailsModelClass> mFeeDetailsList = response.body();

                        FeeInstallmentWiseFeeDetailsAdapter mAdapter = new FeeInstallmentWiseFeeDetailsAdapter(context, mFeeDetailsList);
                        mFeeDetails.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        if (mFeeDetailsList.size() > 0){
                            mFeeDetails.setVisibility( View.VISIBLE );
                            mShowNodataText.setVisibility( View.GONE );
                        }
                        else{
                            mFeeDetails.setVisibility( View.GONE );
                            mShowNodataText.setVisibility( View.VISIBLE );
                        }

                    } else {
                        Utility.showAlertDialog(activity);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            });
        }

        /**
         * Same network guard again, for the due-month breakdown.
         */
        private void getDueMonthWiseFeeDetails() {
            conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                getDueMonthWiseDetails();
            }else {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Matches the installment path in its flow: it shows the progress dialog, requests the
         * data and hands the list straight to its adapter, leaving the totals as they are.
         */
        private void getDueMonthWiseDetails() {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }

            ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
            // Takes the same ids, in the same order, as the installment request.
            Call<ArrayList<DueDateWiseFeeDetailsModelClass>> callBacks = mApiInterface.GetDueMonthWiseFeeDetails(Integer.parseInt( studentEnrollmentId ),  academicYearId, Integer.parseInt(organisationId), Integer.parseInt(branchSectionId), Utility.getSchoolApiKey(context));
            callBacks.enqueue(new Callback<ArrayList<DueDateWiseFeeDetailsModelClass>>() {
                @Override
                public void onResponse(Call<ArrayList<DueDateWiseFeeDetailsModelClass>> call, Response<ArrayList<DueDateWiseFeeDetailsModelClass>> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    if (response != null && response.body() != null) {
                        // Used as returned. An empty list shows the no-data text; a null body goes
                        // to the alert in the else branch.
                        ArrayList<DueDateWiseFeeDetailsModelClass> mFeeDetailsList = response.body();

                        FeeDueDateWiseFeeDetailsAdapter mAdapter = new FeeDueDateWiseFeeDetailsAdapter(context, mFeeDetailsList);
                        mFeeDetails.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        if (mFeeDetailsList.size() > 0){
                            mFeeDetails.setVisibility( View.VISIBLE );
                            mShowNodataText.setVisibility( View.GONE );
                        }
                        else{
                            mFeeDetails.setVisibility( View.GONE );
                            mShowNodataText.setVisibility( View.VISIBLE );
                        }

                    } else {
                        Utility.showAlertDialog(activity);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<DueDateWiseFeeDetailsModelClass>> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            });
        }

        /**
         * Maps the action-bar up arrow enabled in onCreate to a back press; every other item goes
         * to the superclass.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                case android.R.id.home:
                    onBackPressed();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Logs a page-view event each time the activity resumes, including returns from the
         * background, not only the first open.
         */
        @Override
        protected void onResume() {
            super.onResume();
            // An empty string is sent when no username is stored.
            String username = mSharedPref.getString("usernamekey", "");
            Bundle params = new Bundle();
            params.putString("user_name", username);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent("PAGE_FEE_DETAILS", params);
        }

        /**
         * Dismisses a dialog that a request left showing when the activity stops; since the
         * callbacks check isShowing first, a response that arrives later does not dismiss it
         * again.
         */
        @Override
        protected void onStop() {

            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            super.onStop();
        }
}

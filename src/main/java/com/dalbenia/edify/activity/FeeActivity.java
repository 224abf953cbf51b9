/*
 * Shows a student's fee summary screen by chaining three network calls, each started only when the
 * one before it succeeds. Setup reads stored enrollment, branch and organisation ids and asks for
 * the student's academic years, which fill the action-bar drop-down list. Picking a year stores it
 * and fetches that year's visible fee offers, whose success then fetches the student's fee dues
 * and total balance. A shared progress dialog is shown before each request and dismissed in each
 * callback. The views stay hidden until the dues call succeeds.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.FeeAccountsAdapter;
import com.dalbenia.edify.adapter.FeeOffersAdapter;
import com.dalbenia.edify.model.AcademicYearsClassesModel;
import com.dalbenia.edify.model.FeeAccountsModelClass;
import com.dalbenia.edify.model.FeeOffersModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click handler for the three fee links and its own listener for the
 * action-bar year list.
 */
public class FeeActivity extends AppCompatActivity implements ActionBar.OnNavigationListener, View.OnClickListener {


    /**
     * mMainRL wraps the balance section and stays GONE until the fee-dues response arrives.
     */
    public RelativeLayout mMainRL;
    public TextView mTotalBalanceText, mTotalBalance, mViewFeeDetails, mViewTransactions, mOnlineTransactionsStatus, mNoData;


    /**
     * Both lists are NonScrollListView, so they sit inside the page layout instead of scrolling on
     * their own.
     */
    public NonScrollListView mFeeAccounts, mFeeOffersListView;
    /**
     * Holds only offers whose visibility flag is 1, and is rebuilt on each offers response.
     */
    public ArrayList<FeeOffersModel> feeOffersModelArrayList = new ArrayList<>();

    /**
     * These are static, so every new instance of this activity overwrites them in
     * initializations().
     */
    public static SharedPreferences mSharedPref;
    public static SharedPreferences.Editor mEditor;

    public static Typeface font;
    public Context context;
    public Activity activity;

    public ConnectivityManager conMgr;
    public TransparentProgressDialog mProgressbar;

    /**
     * Each id keeps "0" when its key is missing from preferences, so requests then send 0; a
     * stored non-numeric value makes Integer.parseInt throw when a request is built.
     */
    public String branchId = "0", studentEnrollmentId = "0", organisationId = "0", studentAcademicYearId = "0";

    //Academic YEARS :

    public List<AcademicYearsClassesModel> academicYearList = new ArrayList<>();

    public Bundle extras;

    /**
     * Both are set from the selected drop-down entry and are then sent with the offers and dues
     * requests.
     */
    public int academicYearId, classId;

    /**
     * Analytics is set up before initializations(), which already starts the first network
     * request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Fee Details Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);


        initializations();

        extras = getIntent().getExtras();
        if (extras != null) {
            extras.getBoolean("IS_FEE_DUE");
        }

    }

    /**
     * Order matters here: the ids and context must be read before loadAcademicYearClasses() at the
     * end, because the request uses them right away.
     */
    public void initializations() {

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        activity = this;
        context = getApplicationContext();
        // Each preference value falls back to the field's current "0" when its key is missing.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        studentAcademicYearId = mSharedPref.getString("academicyearIdKey", studentAcademicYearId);
        mProgressbar = new TransparentProgressDialog(FeeActivity.this, R.drawable.spinner_loading_imag);

        font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // to display back arrow at title bar.
        getSupportActionBar().setTitle(""); // to clear the title on the title bar
        // List navigation mode makes the action bar show a drop-down in place of the cleared
        // title; it stays empty until the academic-year response supplies an adapter.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);


        mMainRL = (RelativeLayout) findViewById(R.id.rl_main);
        mTotalBalanceText = (TextView) findViewById(R.id.txv_total_balance_text);
        mTotalBalance = (TextView) findViewById(R.id.txv_total_balance);
        mViewFeeDetails = (TextView) findViewById(R.id.txv_view_fee_details);
        mViewTransactions = (TextView) findViewById(R.id.txv_view_transactions);
        mOnlineTransactionsStatus = (TextView) findViewById(R.id.txv_online_transactions_status);
        mNoData = (TextView) findViewById(R.id.txv_no_data);

        LinearLayout fee_bottom_ll = (LinearLayout) findViewById(R.id.fee_bottom_ll);

        mFeeAccounts = (NonScrollListView) findViewById(R.id.lst_fee_accounts);
        mFeeAccounts.setDividerHeight(0);
        mFeeOffersListView = (NonScrollListView) findViewById(R.id.lst_fee_offers);

        // The fee content and the no-data message start hidden, so nothing shows before
        // getStudentFeeDueDetails() decides which to show.
        mMainRL.setVisibility(View.GONE);
        mFeeAccounts.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);


        mTotalBalanceText.setTypeface(font);
        mTotalBalance.setTypeface(font);
        mViewFeeDetails.setTypeface(font, Typeface.BOLD);
        mViewTransactions.setTypeface(font);
        mOnlineTransactionsStatus.setTypeface(font);
        mNoData.setTypeface(font);


        // All three views report to onClick(), which tells them apart by reference.
        mViewFeeDetails.setOnClickListener(this);
        mViewTransactions.setOnClickListener(this);
        mOnlineTransactionsStatus.setOnClickListener(this);


        /* This code is to load Academic Years and Academic Classes */

        loadAcademicYearClasses();

    }

    /**
     * Method to control click events
     *
     * @param view the clicked view
     */

    @Override
    public void onClick(View view) {
        // Each link opens its screen with no extras, so any student or year data those screens
        // need must come from elsewhere, such as the preferences written in
        // onNavigationItemSelected.
        if (view == mViewFeeDetails) {
            Intent intent = new Intent(context, FeeDetailsActivity.class);
            startActivity(intent);
        } else if (view == mViewTransactions) {
            Intent intent = new Intent(context, FeeTransactionDetailsActivity.class);
            startActivity(intent);

        } else if (view == mOnlineTransactionsStatus) {
            Intent intent = new Intent(context, FeeTransactionStatusActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Without an active, connected network it shows a toast and stops, so the chain never starts
     * and the screen stays empty.
     */
    public final void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
            getAcademicYearClasses();
        } else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the first request in the chain; its result feeds the year drop-down, whose selection
     * drives every later call.
     */
    public final void getAcademicYearClasses() {

        // Shows the dialog only when it is not already visible, so chained calls do not stack
        // dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt runs here on the main thread before the call is queued, so a bad stored
        // id fails at this point and not in the callback.
        Call<ArrayList<AcademicYearsClassesModel>> call = apiService.GetAcademicYearClasses(Integer.parseInt(studentEnrollmentId), Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicYearsClassesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearsClassesModel>> call, Response<ArrayList<AcademicYearsClassesModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // A missing response body, such as after an unsuccessful HTTP status, is treated
                // like a failure and shows the shared alert.
                if (response != null && response.body() != null) {
                    academicYearList.clear();
                    // The field is replaced by the response list, and onNavigationItemSelected
                    // later indexes into it by position.
                    academicYearList = response.body();
                    if (academicYearList != null && academicYearList.size() > 0) {
                        // An empty list installs no adapter, so no year can be chosen and the
                        // offers and dues are never loaded.
                        ArrayAdapter<AcademicYearsClassesModel> aa = new ArrayAdapter<AcademicYearsClassesModel>(getApplicationContext(), R.layout.navigation_drop_list, R.id.text1, academicYearList);
                        getSupportActionBar().setListNavigationCallbacks(aa, FeeActivity.this);
                        aa.setDropDownViewResource(R.layout.spinner_row_layout);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            // Network or parsing errors only dismiss the dialog and show the alert; nothing is
            // retried.
            @Override
            public void onFailure(Call<ArrayList<AcademicYearsClassesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }

        });
    }

    /**
     * The position i indexes academicYearList. For example, choosing the second entry reads
     * element 1 and uses its AcademicYearID and ClassID.
     */
    @Override
    public boolean onNavigationItemSelected(int i, long l) {

        academicYearId = academicYearList.get(i).getAcademicYearID();
        classId = academicYearList.get(i).getClassID();

        // commit() writes the selection synchronously, so screens opened later can read the year,
        // class, name and section at once.
        mEditor.putInt("AcademicYearId", academicYearId);
        mEditor.putInt("AcademicClassId", classId);
        mEditor.putString("AcademicClassName", academicYearList.get(i).getClassName());
        mEditor.putString("AcademicSection", academicYearList.get(i).getSection());
        mEditor.commit();

        // Each selection reloads offers and then dues for the newly chosen year.
        getFeePayOfferDetails();

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.logout_menu, menu);
        return true;
    }

    /**
     * Home behaves like back, and logout asks for confirmation before it does anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_logout:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure you want logout?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Clearing the logged-in flag before navigating means the session
                                // is ended even if the new screen fails to start.
                                mEditor.putBoolean("isloggedin", false);
                                mEditor.commit();

                                Intent splash = new Intent(FeeActivity.this, LoginActivity.class);
                                splash.putExtra("From", "FromSplash");
                                // CLEAR_TASK with NEW_TASK removes every activity in the task, so
                                // back from the login screen cannot return here.
                                splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(splash);
                                finish();

                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

                break;

            default:
                break;
        }
        // Logout and default both fall through to the superclass, which returns its own result for
        // these items.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Same network guard as loadAcademicYearClasses, applied before the offers request.
     */
    public final void getFeePayOfferDetails() {
        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork_check = con_manager.getActiveNetworkInfo();
        if (activeNetwork_check != null && activeNetwork_check.isAvailable() && activeNetwork_check.isConnected()) {
            getFeeOfferDetails();
        } else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the offers for the selected academic year, and on success moves on to the dues
     * request.
     */
    public final void getFeeOfferDetails() {

        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // academicYearId comes from the last drop-down selection; organisationId and branchId come
        // from preferences.
        Call<ArrayList<FeeOffersModel>> call = apiService.GetFeePayOfferDetails(Integer.parseInt(organisationId), academicYearId, Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeOffersModel>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeOffersModel>> call, Response<ArrayList<FeeOffersModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {

                    // The list is cleared first so offers from an earlier year do not carry over
                    // into the new one.
                    feeOffersModelArrayList.clear();
                    for (FeeOffersModel feeOffersModel : response.body()) {
                        // Only offers flagged 1 are kept. Out of three offers flagged 1, 0 and 1,
                        // the adapter gets two.
                        if (feeOffersModel.getOfferVisible() == 1)
                            feeOffersModelArrayList.add(feeOffersModel);
                    }

                    // The adapter is rebuilt for each response. The dues call is started only from
                    // this success branch, so a failed offers call skips dues and leaves the
                    // balance hidden.
                    FeeOffersAdapter feeOffersAdapter = new FeeOffersAdapter(context, feeOffersModelArrayList);
                    mFeeOffersListView.setAdapter(feeOffersAdapter);

                    /* This code is to get FeeDueDetails */

                    getFeeDuesDetails();


                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeOffersModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }

        });
    }

    /**
     * Same connectivity check once more, since the network may drop between the chained calls.
     */
    public final void getFeeDuesDetails() {
        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork_check = con_manager.getActiveNetworkInfo();
        if (activeNetwork_check != null && activeNetwork_check.isAvailable() && activeNetwork_check.isConnected()) {
            getStudentFeeDueDetails();
        } else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();

    }


    /**
     * The last step in the chain. It fills the fee accounts list and the total balance, and only
     * then reveals the main layout.
     */
    public final void getStudentFeeDueDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // The year and class ids are sent together, so they must come from the same drop-down
        // entry.
        Call<ArrayList<FeeAccountsModelClass>> call = apiService.GetStudentFeeDueDetails(Integer.parseInt(studentEnrollmentId), academicYearId, classId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeAccountsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeAccountsModelClass>> call, Response<ArrayList<FeeAccountsModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // This empty list is replaced by the response body whenever one is present.
                ArrayList<FeeAccountsModelClass> feeAccountsModelClassList = new ArrayList<>();
                if (response != null && response.body() != null) {

                    feeAccountsModelClassList = response.body();
                    FeeAccountsAdapter feeAccountsAdapter = new FeeAccountsAdapter(context, activity, feeAccountsModelClassList);
                    mFeeAccounts.setAdapter(feeAccountsAdapter);

                    // The balance stays 0 when the response list is empty, so the screen then
                    // shows Rs.0 with the no-data message.
                    double totalBalance = 0;
                    if (feeAccountsModelClassList.size() > 0) {
                        // The overall balance is read from the first account only, so the service
                        // must repeat the same total on every row.
                        totalBalance = feeAccountsModelClassList.get(0).getOverAllBalance();
                        mFeeAccounts.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mFeeAccounts.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }

                    // With no grouping and at most two decimals, 1250.5 shows as Rs.1250.5 and
                    // 1200.0 as Rs.1200.
                    DecimalFormat df = new DecimalFormat("###.##");
                    mTotalBalance.setText("Rs." + df.format(totalBalance));
                    // The main layout becomes visible only here, after a successful dues response.
                    mMainRL.setVisibility(View.VISIBLE);

                } else {
                    // On a null body the views keep their earlier state, so on a first load they
                    // stay hidden.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeAccountsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }

        });

    }


    /**
     * Closes this screen and then lets the superclass handle back.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * Logs a screen-view event each time the screen resumes, tagged with the stored user name, or
     * an empty one if none is stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Firebase Code
        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        // This reads a local SharedPreferences variable that shadows the static field of the same
        // name.
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_FEE_ACCOUNTS", params);

    }


    /**
     * The progress dialog is dismissed before stopping, so a request still running while the
     * screen leaves view does not keep the dialog showing.
     */
    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }

}

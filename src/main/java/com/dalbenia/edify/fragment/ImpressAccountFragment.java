/*
 * Shows a student's impress account. When the activity is created, it reads the enrollment and
 * branch ids from shared preferences, builds Deposits and Transactions tabs and, only if a network
 * connection is active, requests the account details through Retrofit. The asynchronous response
 * fills the deposit and balance texts, gives both lists to a pager adapter whose pages follow the
 * tabs, and chooses between the details panel and the no-data text. A progress dialog is shown for
 * the length of the request. The pending call is kept so onDestroy can cancel it, and a cancelled
 * call ends without the error dialog.
 */
package com.dalbenia.edify.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ImpressAccountPagerAdapter;
import com.dalbenia.edify.model.DepositsModelClass;
import com.dalbenia.edify.model.ImpressAccountModel;
import com.dalbenia.edify.model.TransactionsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImpressAccountFragment extends Fragment {
    public ConnectivityManager conMgr;
    public Context context;
    public Activity activity;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView mBalance, mDeposits, mNoData;
    public LinearLayout mDetailsLL;
    public TransparentProgressDialog mProgressbar;
    /**
     * Held so onDestroy can cancel an in-flight request; each new request replaces it.
     */
    private Call<ImpressAccountModel> mAccountCall;

    /**
     * Static, so one preferences reference is shared by every instance of this fragment; it is
     * reassigned each time initializations runs.
     */
    public static SharedPreferences mSharedPref;

    /**
     * The "0" defaults are used when the preferences hold no id; they must stay numeric because
     * the request parses them with Integer.parseInt.
     */
    public String studentEnrollmentId = "0";
    public String branchId = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without this the framework does not call onCreateOptionsMenu, and the search action
        // would stay visible.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_impress_account, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Expects the hosting activity to have already inflated a menu that contains
        // action_search.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so initializations can call getView(); the application
        // context serves preferences, system services and the request, while the activity backs
        // the dialogs and analytics.
        activity = getActivity();
        context = activity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        initializations();

    }

    @SuppressLint("NewApi")
    public final void initializations() {
        // The same preferences file that onResume reads the user name from.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);

        mSharedPref.edit();

        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);

        mDetailsLL = (LinearLayout) getView().findViewById(R.id.ll_details);
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);

        // Both panels stay hidden until a response decides which one to show.
        mDetailsLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mDeposits = (TextView) getView().findViewById(R.id.txv_deposits);
        mBalance = (TextView) getView().findViewById(R.id.txv_balance);

        // Two tabs are added, so tab positions 0 and 1 are what the listener passes to
        // setCurrentItem and the count the adapter later receives is 2.
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);

        //Creating tabs
        tabLayout.addTab(tabLayout.newTab().setText("Deposits"));
        tabLayout.addTab(tabLayout.newTab().setText("Transactions"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) getView().findViewById(R.id.pager);

        // Links tab taps to pager pages; the reverse direction, swipes updating the selected tab,
        // is added only once a response arrives.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab p1) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab p1) {

            }
        });

        loadImpressAccountDetails();
    }

    public final void loadImpressAccountDetails() {
        // The request is made only when an active network exists, reports available and is
        // connected; otherwise a toast appears and the progress dialog never opens.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getImpressAccountDetailsResult();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getImpressAccountDetailsResult() {
        // The isShowing check keeps the dialog from being shown a second time while it is already
        // visible.
        if (null != mProgressbar && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // Integer.parseInt throws NumberFormatException if a stored id is not a plain integer, for
        // example "12a".
        Call<ImpressAccountModel> call = apiService.GetImpressAccountDetailsResult(Integer.parseInt(studentEnrollmentId), Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        mAccountCall = call;
        call.enqueue(new Callback<ImpressAccountModel>() {
            @Override
            public void onResponse(Call<ImpressAccountModel> call, Response<ImpressAccountModel> response) {
                // Dismissed first, so the spinner closes whether the body is usable or not.
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if(response != null && response.body() != null) {
                    ImpressAccountModel impressAccount = response.body();
                    double balanceAmount, depositAmount;
                    balanceAmount = impressAccount.getBalanceAmount();
                    depositAmount = impressAccount.getDepositsAmount();

                    // With the pattern "##.##", an amount of 1500.5 prints as "Rs.1500.5" and
                    // 1500.0 as "Rs.1500": at most two decimals, no grouping separator and no
                    // trailing zeros.
                    mDeposits.setText("Rs." + new DecimalFormat("##.##").format(depositAmount));
                    mBalance.setText("Rs." + new DecimalFormat("##.##").format(balanceAmount));

                    ArrayList<DepositsModelClass> depositList = impressAccount.getDeposits();
                    ArrayList<TransactionsModelClass> transactionList = impressAccount.getTransactions();

                    // A new adapter is built for each response, with the tab count and both lists
                    // from the body.
                    ImpressAccountPagerAdapter adapter = new ImpressAccountPagerAdapter(getChildFragmentManager(),
                            tabLayout.getTabCount(), depositList, transactionList);
                    viewPager.setAdapter(adapter);
                    // Makes swiping the pager move the selected tab, so tabs and pages stay in
                    // step in both directions.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

                    // The no-data text appears only when both amounts are exactly zero; a zero
                    // balance with nonzero deposits still shows the details.
                    if (balanceAmount == 0 && depositAmount == 0) {
                        mDetailsLL.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mDetailsLL.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }
                }
                else{
                    // This branch also covers non-2xx HTTP statuses, since Retrofit leaves the
                    // body null for them.
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<ImpressAccountModel> call, Throwable t) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The only cancel in this class is in onDestroy, so a fragment that is going away
                // shows no error dialog.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();

        SharedPreferences prefs_id1;
        String getuserName;
        // Reads the stored user name, defaulting to empty, and logs a page-view event with it
        // every time the fragment resumes.
        prefs_id1 = context.getSharedPreferences("",Context.MODE_PRIVATE);
        getuserName=prefs_id1.getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name",getuserName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_IMPRESS_ACCOUNT", params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling sends the callback to onFailure, where the isCanceled check stops the error
        // dialog.
        if (mAccountCall != null) {
            mAccountCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }
}

/*
 * On open, reads the stored enrollment id and academic year and, if online, requests the paid
 * transactions. They are listed in a pull-to-refresh list with refreshing turned off, or "No Data
 * Available" is shown when the list is empty. Each list's adapter gets this activity as its
 * GetFeeReceipt, the hook through which sendFeeReceipt is reached; that call asks the server to
 * send one receipt and shows the reply in a dialog. Both requests share one progress dialog, shown
 * before a request and dismissed in every callback and in onStop.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.FeeTransactionAdapter;
import com.dalbenia.edify.model.FeeTransactionDetailsModelClass;
import com.dalbenia.edify.model.SavingResponseModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.GetFeeReceipt;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * the fee screen's "View Transactions": the paid transactions of the stored academic year, each with a link that asks the school to send its receipt
 */
public class FeeTransactionDetailsActivity extends AppCompatActivity implements GetFeeReceipt {

    /**
     * activity is this screen, used for dialogs and the adapter; context is the application
     * context, used for preferences, assets, system services and toasts.
     */
    public Activity activity;
    public Context context;
    public PullToRefreshListView mPullRefreshListView;
    public TextView mShowNodataText;
    public Typeface mLatoFont;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    public ConnectivityManager conMgr;

    /**
     * Both are read once in onCreate; the enrollment id must parse as an int before either request
     * is made.
     */
    public String mStudentEnrollmentID;
    public int mAcademicYearId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feetransactiondetails);
        activity = this;
        context = getApplicationContext();
        getSupportActionBar().setTitle("Transactions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The field's own value is the default, so with no stored id it stays null.
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // The year is stored as an int under its own key; it is 0 when absent.
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", mAcademicYearId);
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Must run before the request, since the callbacks use the progress dialog, list and
        // empty-text view created here.
        setUpIds();
        if (isConnected()) {
            getViewTransactions();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void setUpIds() {
        // Created before any request, so the show and dismiss calls below find a dialog.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mPullRefreshListView = findViewById(R.id.tl_feepaiddetails);
        // DISABLED turns off pull-to-refresh; the list is loaded only once, from onCreate.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mShowNodataText = findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        // Hidden until a response shows the list is empty.
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(mLatoFont);
    }

    /**
     * True only when there is an active network that is both available and connected; each check
     * asks for the active network again.
     */
    public final boolean isConnected() {
        return conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected();
    }

    /**
     * API call to the paid transactions
     */
    public final void getViewTransactions() {
        // The guard keeps the dialog from being shown a second time while it is already up.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id is parsed here, and the school API key goes with the request.
        Call<ArrayList<FeeTransactionDetailsModelClass>> call = apiService.GetViewTransactions(
                Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeTransactionDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeTransactionDetailsModelClass>> call, Response<ArrayList<FeeTransactionDetailsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A missing body, such as on an error status, gets the generic alert and leaves
                // the list as it was.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                ArrayList<FeeTransactionDetailsModelClass> transactions = response.body();
                // The adapter receives this activity as its GetFeeReceipt, which is how rows reach
                // sendFeeReceipt.
                FeeTransactionAdapter adapter = new FeeTransactionAdapter(activity, transactions, FeeTransactionDetailsActivity.this);
                mPullRefreshListView.setAdapter(adapter);
                // The adapter is set even for an empty list; visibility then chooses between the
                // list and the "No Data Available" text.
                if (transactions.size() > 0) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mShowNodataText.setVisibility(View.GONE);
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    mShowNodataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeTransactionDetailsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * The receipt link of a row: asks the school to send that receipt and shows the server's message.
     */
    @Override
    public void sendFeeReceipt(FeeTransactionDetailsModelClass feeTransactionDetails) {
        // The network is checked again on each receipt request, because the connection may have
        // dropped after the list loaded.
        if (!isConnected()) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The receipt is chosen by the row's receipt number together with the student's enrollment
        // id.
        Call<SavingResponseModel> call = apiService.SendFeeReceipt(Integer.parseInt(mStudentEnrollmentID),
                feeTransactionDetails.getReceiptNo(), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // The server's message is shown exactly as returned, under the "Fee Receipt"
                // title.
                Constants.showAlertDialog(activity, "Fee Receipt", response.body().getMessage());
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Dismissing here stops the dialog outliving the visible screen; a callback that arrives
        // later finds it not showing and skips the dismiss.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}

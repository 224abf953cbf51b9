/*
 * Shows one school store order: a header built from intent extras and a list of the ordered items
 * grouped by category, fetched from the server. onCreate reads the order fields. initializations
 * then fills the header and hides both the list and the empty message. Each onResume logs an
 * analytics event and runs the items request. The response is copied category by category into
 * catWiseItemList, which backs a new SchoolStoreVendorCatsAdapter, and only then does the list or
 * the no-data text become visible.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SchoolStoreVendorCatsAdapter;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatItemsModel;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatItemsModelClass;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatsModel;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySchoolStoreOrdersItemsActivity extends AppCompatActivity {

    public TextView mNoData, mTransactionId, mReceiptNo, mDate, mPayNow, mSaleTotal;

    public NonScrollListView mOrderItems;
    public ScrollView mScrl;
    public ConnectivityManager conMgr;
    public TransparentProgressDialog mProgressbar;
    public Activity activity;

    public String userId = "0";
    public String organizationId = "0";
    public String branchId = "0";
    public String studentEnrollmentId = "0";
    /**
     * Header values from the intent; onCreate replaces these defaults, and a missing extra gives
     * an empty string.
     */
    public String transactionId = "0";
    public String receiptNo = "";
    public String date = "";
    public String paidDate = "";

    public double saleTotal;
    /**
     * Identifies the order in the items request; 0 when the extra is missing.
     */
    public int schoolStoreSaleId;
    /**
     * Read from the intent and passed unchanged to each adapter built from the response.
     */
    public boolean isKit;

    /**
     * Reused across requests: it is cleared and refilled on each response, and the same list
     * object is given to every new adapter.
     */
    public ArrayList<SchoolStoreItemsVendorCatsModelClass> catWiseItemList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_school_store_order_items);
        getSupportActionBar().setTitle("Order Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        this.activity = this;

        // The sale id read here is the only order value the items request needs; the other values
        // fill the header.
        Bundle extras = getIntent().getExtras();
        transactionId = extras.getString("TransactionId", "");
        receiptNo = extras.getString("ReceiptNo", "");
        saleTotal = extras.getDouble("SaleTotal", 0);
        date = extras.getString("Date", "");
        paidDate = extras.getString("PaidDate", "");
        schoolStoreSaleId = extras.getInt("SchoolStoreSaleId", 0);
        extras.getBoolean("IsPaid", false);
        isKit = extras.getBoolean("IsKit", false);
        // The subtitle shows the raw transaction id, even when the header hides it as empty or
        // "null".
        getSupportActionBar().setSubtitle(transactionId);

        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the system back action.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void initializations() {

        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("UseridKey", userId);
        organizationId = sharedPreferences.getString("orgnizationIdKey", organizationId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mScrl = (ScrollView) findViewById(R.id.scrl);
        mNoData = (TextView) findViewById(R.id.txv_no_data);

        mPayNow = (TextView) findViewById(R.id.txv_pay_now);

        mTransactionId = (TextView) findViewById(R.id.txv_transaction_id);
        mReceiptNo = (TextView) findViewById(R.id.txv_receipt_no);
        mDate = (TextView) findViewById(R.id.txv_date);
        mSaleTotal = (TextView) findViewById(R.id.txv_amount);

        mOrderItems = (NonScrollListView) findViewById(R.id.lst_orders);
        // A divider height of zero leaves no visible line between category rows.
        mOrderItems.setDividerHeight(0);

        // The pay-now action is always hidden on this screen.
        mPayNow.setVisibility(View.GONE);

        // The text "null", in any letter case, is treated like an empty value and hides the field.
        if (transactionId != null && transactionId.length() > 0 && !transactionId.equalsIgnoreCase("null")) {
            mTransactionId.setVisibility(View.VISIBLE);
            mTransactionId.setText(transactionId);
        } else {
            mTransactionId.setVisibility(View.GONE);
        }

        if (receiptNo != null && receiptNo.length() > 0 && !receiptNo.equalsIgnoreCase("null")) {
            mReceiptNo.setVisibility(View.VISIBLE);
            mReceiptNo.setText(receiptNo);
        } else {
            mReceiptNo.setVisibility(View.GONE);
        }

        // Prefers the paid date and falls back to the order date, which may itself be empty.
        if (paidDate != null && paidDate.length() > 0 && !paidDate.equalsIgnoreCase("null")) {
            mDate.setText(paidDate);
        } else {
            mDate.setText(date);
        }

        // With "##.##" the total keeps at most two decimals and drops trailing zeros, e.g. 1250.5
        // shows as Rs.1250.5 and 1250.0 as Rs.1250; a total of 0 or less hides the field.
        if (saleTotal > 0) {
            DecimalFormat decfor = new DecimalFormat("##.##");
            mSaleTotal.setText("Rs." + decfor.format(saleTotal));
            mSaleTotal.setVisibility(View.VISIBLE);
        } else {
            mSaleTotal.setVisibility(View.GONE);
        }

        // Both stay hidden until the response decides which one to show.
        mNoData.setVisibility(View.GONE);
        mScrl.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        String UserName = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", UserName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_ORDER_ITEMS", params);
        // Fetching here rather than in onCreate reloads the items every time the screen returns to
        // the front.
        getOrderItems();
    }

    public final void getOrderItems() {
        // When offline, a toast is shown and both the list and the no-data text stay hidden.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreOrderItemsByCat();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSchoolStoreOrderItemsByCat() {
        /*
         * Show Progress Bar
         */
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface service2 = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The request needs only the sale id and the school API key.
        Call<ArrayList<SchoolStoreItemsVendorCatsModel>> call2 = service2.GetSchoolStoreOrderItemsByCat(schoolStoreSaleId, Utility.getSchoolApiKey(MySchoolStoreOrdersItemsActivity.this));

        call2.enqueue(new Callback<ArrayList<SchoolStoreItemsVendorCatsModel>>() {

            @Override
            public void onResponse(Call<ArrayList<SchoolStoreItemsVendorCatsModel>> call, Response<ArrayList<SchoolStoreItemsVendorCatsModel>> response) {

                 /* DISMISS PROGRESS BAR */
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreItemsVendorCatsModel> ordeItemsList = response.body();
                    String schoolStoreCategoryName = null;
                    // Cleared first because onResume can run this request many times, and each
                    // response would otherwise add to the earlier categories.
                    catWiseItemList.clear();

                    if (ordeItemsList != null) {

                        for (SchoolStoreItemsVendorCatsModel catObj : ordeItemsList) {
                            schoolStoreCategoryName = catObj.getSchoolStoreCategoryName();
                            // Each server category becomes a view model carrying its id, its name
                            // and its converted items.
                            SchoolStoreItemsVendorCatsModelClass catWiseItemObj = new SchoolStoreItemsVendorCatsModelClass();
                            catWiseItemObj.setSchoolStoreCategoryId(catObj.getSchoolStoreCategoryId());
                            catWiseItemObj.setSchoolStoreCategoryName(schoolStoreCategoryName);

                            ArrayList<SchoolStoreItemsVendorCatItemsModel> itemsList = catObj.getSchoolStoreVendorCatItems();
                            ArrayList<SchoolStoreItemsVendorCatItemsModelClass> itemList = new ArrayList<>();
                            // A category with a null item list still gets an empty list, so the
                            // adapter always receives a non-null item list.
                            if (itemsList != null) {
                                for (SchoolStoreItemsVendorCatItemsModel itemObj : itemsList) {
                                    // Copies the display fields one by one from the network item
                                    // to the view item.
                                    SchoolStoreItemsVendorCatItemsModelClass itemClassObj = new SchoolStoreItemsVendorCatItemsModelClass();
                                    itemClassObj.setItemName(itemObj.getItemName());
                                    itemClassObj.setColour(itemObj.getColour());
                                    itemClassObj.setSaleQuantity(itemObj.getSaleQuantity());
                                    itemClassObj.setIsGenderSpecific(itemObj.getIsGenderSpecific());
                                    itemClassObj.setSalePrice(itemObj.getSalePrice());
                                    itemClassObj.setSize(itemObj.getSize());
                                    itemClassObj.setSchoolStoreItemCategoryName(itemObj.getSchoolStoreItemCategoryName());
                                    itemClassObj.setImagePath(itemObj.getImagePath());
                                    itemClassObj.setItemDesctiption(itemObj.getItemDescription());
                                    itemClassObj.setLanguage(itemObj.isLanguage());
                                    itemList.add(itemClassObj);
                                }
                            }

                            catWiseItemObj.setSchoolStoreVendorCatItems(itemList);
                            catWiseItemList.add(catWiseItemObj);
                        }
                    }

                    // A new adapter is set on every successful response, even an empty one, so
                    // rows from an earlier load are replaced.
                    SchoolStoreVendorCatsAdapter adapter = new SchoolStoreVendorCatsAdapter(getApplicationContext(), MySchoolStoreOrdersItemsActivity.this, catWiseItemList, isKit);
                    mOrderItems.setAdapter(adapter);

                    // An order with no categories shows the no-data text instead of the scrolling
                    // content.
                    if (catWiseItemList.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mScrl.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mScrl.setVisibility(View.GONE);
                    }
                } else {
                    // A null body shows the shared alert and leaves the list and the no-data text
                    // as they were.
                    Utility.showAlertDialog(MySchoolStoreOrdersItemsActivity.this.activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsVendorCatsModel>> call, Throwable t) {

                 /* DISMISS PROGRESS BAR */
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // On failure any list already shown stays in place and only the alert appears.
                Utility.showAlertDialog(MySchoolStoreOrdersItemsActivity.this.activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismissed so the dialog does not remain while the screen is stopped with a request still
        // pending.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

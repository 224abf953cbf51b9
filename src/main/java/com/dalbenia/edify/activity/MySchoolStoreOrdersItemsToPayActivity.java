/*
 * Shows the items of one school store sale, grouped by vendor, then category, then item, and hands
 * payment off to a gateway selection screen. onCreate reads the sale totals, delivery charge and
 * ids from intent extras. initializations then reads user ids from shared preferences, binds the
 * views and fills the amount labels. Each onResume logs an analytics event and, when a network is
 * connected, fetches the order items with Retrofit, rebuilding itemVendorsList and the list
 * adapter. Pay Now builds one payment entry per vendor from itemVendorsList, so before the first
 * successful fetch it sends an empty array.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SchoolStoreVendorAdapter;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatItemsModel;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatItemsModelClass;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatsModel;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatsModelClass;
import com.dalbenia.edify.model.SchoolStoreItemsVendorsModel;
import com.dalbenia.edify.model.SchoolStoreItemsVendorsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySchoolStoreOrdersItemsToPayActivity extends AppCompatActivity {

    /**
     * Static reference set to the current instance in onCreate; the Retrofit callbacks pass it to
     * Utility.showAlertDialog as the host activity.
     */
    public static Activity activity = null;
    public TextView mTransactionId;
    public RelativeLayout mActualAmountRL;
    public RelativeLayout mDeliveryChargesRL;
    public View mView;
    /**
     * Sale id from the intent, default 0; it is the only sale-specific argument of the
     * GetSchoolStoreOrderItems request.
     */
    public int schoolStoreSaleId;
    public boolean isKit;
    public ScrollView mScrl;
    public ConnectivityManager conMgr;
    public TextView mNoData;
    public TransparentProgressDialog mProgressbar;
    public Typeface fontFace;
    public TextView mPayNow,mAmount,mDeliveryCharges,mAmountToBePaid,mDeliveryChargesDisplayName;
    public NonScrollListView mOrderItems;
    /**
     * saleAmount and deliveryCharges default to 0 when the extras are absent; their sum is both
     * the displayed total and the payingAmount extra.
     */
    public double saleAmount;
    public double deliveryCharges;
    public String deliveryChargesDisplayName = "";
    public String transactionId = "";
    /**
     * Filled only by the response callback and read by both the adapter and proceedToPay, so the
     * payment payload always reflects the last successful fetch.
     */
    public ArrayList<SchoolStoreItemsVendorsModelClass> itemVendorsList = new ArrayList<>();
    /**
     * Overwritten for each vendor in the response loop, so after a response it holds the last
     * vendor's payment id.
     */
    public int paymentId;
    /**
     * The "0" defaults survive only when the matching preference keys are missing; academicYearId
     * is replaced from the intent instead.
     */
    public String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0",academicYearId = "0";
    public SharedPreferences mSharedPref;
    public DecimalFormat df;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_store_order_items_to_pay);
        activity = this;
        getSupportActionBar().setTitle("Order Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        new MyClassBoardDB(this);
        // The pattern prints at most two decimals and drops trailing zeros, so 150.5 shows as
        // "150.5", 150.0 as "150" and 99.999 as "100".
        df = new DecimalFormat("##.##");
        Bundle bundle = getIntent().getExtras();
        transactionId = bundle.getString("TransactionId", "");
        // These three extras are read and their values discarded.
        bundle.getString("Date", "");
        bundle.getString("ReceiptNo", "");
        bundle.getString("PaidDate", "");
        schoolStoreSaleId = bundle.getInt("SchoolStoreSaleId", 0);
        isKit = bundle.getBoolean("IsKit", false);
        saleAmount = bundle.getDouble("SaleTotal", 0);
        deliveryCharges = bundle.getDouble("DeliveryCharges", 0);
        deliveryChargesDisplayName = bundle.getString("DeliveryChargesDisplayName", "");
        academicYearId = bundle.getString("AcademicYearId", String.valueOf(0));
        // Falls back to a fixed label when the extra is missing, blank or the literal text "null".
        if (deliveryChargesDisplayName == null || deliveryChargesDisplayName.trim().length() == 0 || deliveryChargesDisplayName.equalsIgnoreCase("null")){
            deliveryChargesDisplayName = "Delivery Charges";
        }
        fontFace = Utility.getFontStyle(this);

        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initializations() {
        // Each getString keeps the field's current value when the key is absent.
        mSharedPref = Utility.getSharedPrefs(this);
        userId = mSharedPref.getString("UseridKey", userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mActualAmountRL = (RelativeLayout) findViewById(R.id.rl_actual_amount);
        mDeliveryChargesRL = (RelativeLayout) findViewById(R.id.rl_delivery_charges);
        mView = (View) findViewById(R.id.view);
        mScrl = (ScrollView) findViewById(R.id.scrl);
        mTransactionId = (TextView) findViewById(R.id.txv_transaction_id);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mPayNow = (TextView) findViewById(R.id.txv_pay_now);
        mAmount = (TextView) findViewById(R.id.txv_amount);
        mDeliveryCharges = (TextView) findViewById(R.id.txv_delivery_charges);
        mDeliveryChargesDisplayName = (TextView) findViewById(R.id.txv_delivery_charges_text);
        mAmountToBePaid = (TextView) findViewById(R.id.txv_amount_to_be_paid);
        mOrderItems = (NonScrollListView) findViewById(R.id.lst_orders);
        mOrderItems.setDividerHeight(0);
        // Both start hidden; the first response decides which of them becomes visible.
        mNoData.setVisibility(View.GONE);
        mScrl.setVisibility(View.GONE);
        mTransactionId.setTypeface(fontFace,Typeface.BOLD);
        mAmount.setTypeface(fontFace);
        mDeliveryCharges.setTypeface(fontFace);
        mAmountToBePaid.setTypeface(fontFace,Typeface.BOLD);
        // The transaction id row is shown only for a non-empty value that is not the text "null".
        if(transactionId != null && transactionId.length() > 0 && !transactionId.equalsIgnoreCase("null")) {
            mTransactionId.setVisibility(View.VISIBLE);
            mTransactionId.setText(transactionId);
        } else {
            mTransactionId.setVisibility(View.GONE);
        }
        mAmount.setText("Rs."+ df.format(saleAmount));
        mDeliveryCharges.setText("Rs."+ df.format(deliveryCharges));
        mDeliveryChargesDisplayName.setText(deliveryChargesDisplayName);
        // Total shown is the plain sum, e.g. saleAmount 500 and deliveryCharges 40 give "Rs.540".
        mAmountToBePaid.setText("Rs."+ df.format(saleAmount+deliveryCharges));
        // The actual-amount and delivery rows and their divider appear only when a positive
        // delivery charge exists; with zero charge only the total is shown.
        if (deliveryCharges>0){
            mActualAmountRL.setVisibility(View.VISIBLE);
            mDeliveryChargesRL.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
        } else {
            mActualAmountRL.setVisibility(View.GONE);
            mDeliveryChargesRL.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }

        mPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedToPay();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored user name, defaulting to empty, to tag the page-view analytics event.
        SharedPreferences shared = getSharedPreferences("", MODE_PRIVATE);
        String userName = (shared.getString("usernamekey", ""));
        Bundle params = new Bundle();
        params.putString("user_name",userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_ORDER_ITEMS_TO_PAY", params);
        // Fetching here rather than in onCreate re-runs the request each time the screen returns
        // to the foreground, such as coming back from the payment screens.
        getOrderItems();
    }

    public final void getOrderItems(){
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request is sent only when active network info exists and reports available and
        // connected; otherwise a toast appears and the views stay hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreOrderItems();
        }else{
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method for getting order items
     */
    public final void getSchoolStoreOrderItems(){
        // Showing only when not already visible avoids stacking a second show call when fetches
        // overlap.
        if (mProgressbar != null && !mProgressbar.isShowing()){
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreItemsVendorsModel>> call = apiService.GetSchoolStoreOrderItems(schoolStoreSaleId,Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<SchoolStoreItemsVendorsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreItemsVendorsModel>> call, Response<ArrayList<SchoolStoreItemsVendorsModel>> response) {
                // Dismissed before any branch so the spinner closes on both the data path and the
                // alert path.
                if(mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                // A missing body, as with a non-success HTTP status, leads to the alert dialog and
                // leaves the previous list untouched.
                if(response != null && response.body() != null){
                    // Cleared before refilling so repeated onResume fetches do not duplicate
                    // vendors.
                    itemVendorsList.clear();
                    ArrayList<SchoolStoreItemsVendorsModel> itemVendors = response.body();
                    if (itemVendors != null){
                        // Copies each vendor response model into its view model, nesting a new
                        // category list, and inside each category a new item list.
                        for(SchoolStoreItemsVendorsModel itemsvendors : itemVendors) {
                            paymentId = itemsvendors.getSchoolStorePaymentId();
                            SchoolStoreItemsVendorsModelClass vendorsModelClass = new SchoolStoreItemsVendorsModelClass();
                            vendorsModelClass.setVendorName(itemsvendors.getVendorName());
                            vendorsModelClass.setVendorId(itemsvendors.getVendorId());
                            vendorsModelClass.setSchoolStoreSaleId(itemsvendors.getSchoolStoreSaleId());
                            vendorsModelClass.setSchoolStorePaymentId(itemsvendors.getSchoolStorePaymentId());
                            vendorsModelClass.setTotalSaleAmount(itemsvendors.getTotalSaleAmount());
                            vendorsModelClass.setFeeAccountId(itemsvendors.getFeeAccountId());
                            vendorsModelClass.setPaymentModeId(itemsvendors.getPaymentModeId());
                            ArrayList<SchoolStoreItemsVendorCatsModel> itemCats = itemsvendors.getSchoolStoreItemVendorCats();
                            ArrayList<SchoolStoreItemsVendorCatsModelClass> vendorCatsModelList = new ArrayList<>();
                            for (SchoolStoreItemsVendorCatsModel itemvendorcats : itemCats){
                                String catName = itemvendorcats.getSchoolStoreCategoryName();
                                SchoolStoreItemsVendorCatsModelClass vendorCatsModel = new SchoolStoreItemsVendorCatsModelClass();
                                vendorCatsModel.setSchoolStoreCategoryId(itemvendorcats.getSchoolStoreCategoryId());
                                vendorCatsModel.setSchoolStoreCategoryName(catName);
                                ArrayList<SchoolStoreItemsVendorCatItemsModel> itemCatItems = itemvendorcats.getSchoolStoreVendorCatItems();
                                ArrayList<SchoolStoreItemsVendorCatItemsModelClass> vendorCatItemsModelList = new ArrayList<>();
                                // A null item list still yields a category, just with an empty
                                // item list.
                                if (itemCatItems != null){
                                    for (SchoolStoreItemsVendorCatItemsModel itemvendorcatitems : itemCatItems){
                                        SchoolStoreItemsVendorCatItemsModelClass vendorCatItemsModel = new SchoolStoreItemsVendorCatItemsModelClass();
                                        vendorCatItemsModel.setItemName(itemvendorcatitems.getItemName());
                                        vendorCatItemsModel.setColour(itemvendorcatitems.getColour());
                                        vendorCatItemsModel.setSaleQuantity(itemvendorcatitems.getSaleQuantity());
                                        vendorCatItemsModel.setIsGenderSpecific(itemvendorcatitems.getIsGenderSpecific());
                                        vendorCatItemsModel.setSalePrice(itemvendorcatitems.getSalePrice());
                                        vendorCatItemsModel.setSize(itemvendorcatitems.getSize());
                                        vendorCatItemsModel.setSchoolStoreItemCategoryName(itemvendorcatitems.getSchoolStoreItemCategoryName());
                                        vendorCatItemsModel.setImagePath(itemvendorcatitems.getImagePath());
                                        vendorCatItemsModel.setItemDesctiption(itemvendorcatitems.getItemDescription());
                                        vendorCatItemsModel.setLanguage(itemvendorcatitems.isLanguage());
                                        vendorCatItemsModel.setBrand(itemvendorcatitems.getBrand());
                                        vendorCatItemsModelList.add(vendorCatItemsModel);
                                    }
                                }
                                vendorCatsModel.setSchoolStoreVendorCatItems(vendorCatItemsModelList);
                                vendorCatsModelList.add(vendorCatsModel);
                            }
                            vendorsModelClass.setSchoolStoreItemVendorCats(vendorCatsModelList);
                            itemVendorsList.add(vendorsModelClass);
                        }
                    }
                    // A new adapter is built on every response and also receives the kit flag,
                    // transaction id and academic year id.
                    SchoolStoreVendorAdapter schoolStoreVendorAdapter = new SchoolStoreVendorAdapter(getApplicationContext(),MySchoolStoreOrdersItemsToPayActivity.this,itemVendorsList,isKit,transactionId,academicYearId);
                    mOrderItems.setAdapter(schoolStoreVendorAdapter);
                    // An empty result swaps the scroll view for the no-data text.
                    if (itemVendorsList.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mScrl.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mScrl.setVisibility(View.GONE);
                    }
                } else Utility.showAlertDialog(activity);
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsVendorsModel>> call, Throwable t) {
                // On a transport failure the spinner is closed and the same alert as the
                // empty-body case is shown.
                if(mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds one JSON payment object per vendor in list order. With vendors of 300 and 200 and a
     * delivery charge of 40, PaidAmount is 340 then 200, summing to 540.
     */
    public final void proceedToPay(){
        JSONArray array = new JSONArray();
        for (int i=0;i<itemVendorsList.size();i++ ){
            SchoolStoreItemsVendorsModelClass vendorsModelData = itemVendorsList.get(i);
            try {
                JSONObject jObjectItems = new JSONObject();
                jObjectItems.put("FeeAccountID", vendorsModelData.getFeeAccountId());
                // The delivery charge is added only once, to the first vendor's entry, so the
                // entries sum to the vendor totals plus one delivery charge.
                if (i == 0) {
                    jObjectItems.put("PaidAmount", vendorsModelData.getTotalSaleAmount() + deliveryCharges);
                }else {
                    jObjectItems.put("PaidAmount", vendorsModelData.getTotalSaleAmount());
                }
                jObjectItems.put("FineAmount", 0);
                jObjectItems.put("PaymentTypeID", 12);
                // The sale id and the vendor's payment id are sent in the AssignFeeTypeID and
                // FeeInstallmentID fields.
                jObjectItems.put("AssignFeeTypeID", vendorsModelData.getSchoolStoreSaleId());
                jObjectItems.put("FeeInstallmentID", vendorsModelData.getSchoolStorePaymentId());
                jObjectItems.put("Quantity", 0);
                jObjectItems.put("IsGroupWise", 0);
                jObjectItems.put("StudentMiscFeeDetailsID", 0);
                array.put(jObjectItems);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Copies the class and section names under new keys before launching the gateway screen;
        // commit writes synchronously, so the values are stored before startActivity runs.
        SharedPreferences.Editor editor = mSharedPref.edit();
        String className = mSharedPref.getString("Class","");
        String sectionName = mSharedPref.getString("SectionNameKey","");
        editor.putString("AcademicClassName",className);
        editor.putString("AcademicSection",sectionName);
        editor.commit();
        Intent intent = new Intent(getApplicationContext(), SelectPaymentGateWayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AcademicYearId",academicYearId);
        intent.putExtra("transactionId",transactionId);
        // The vendor entries travel as a JSON string, while the "array" extra is always an empty
        // JSON array.
        intent.putExtra("jsonarray",array.toString());
        intent.putExtra("array", "[]");
        // Sent as the unformatted double text, e.g. 500 plus 40 gives "540.0", unlike the "Rs."
        // labels.
        intent.putExtra("payingAmount",String.valueOf(saleAmount + deliveryCharges));
        intent.putExtra("AvailOffer",false);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        // Closing the spinner on stop keeps the dialog from staying attached while the activity is
        // in the background; the callbacks check isShowing, so a later dismiss is harmless.
        if(mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
        super.onStop();
    }
}

package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SchoolStoreCartItemsModel;
import com.dalbenia.edify.model.SchoolStoreItemsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The school store bill: the kit items picked (IsKit true) or the cart's lines, each with its amount, and the total.
public class SchoolStoreBillSummaryActivity extends AppCompatActivity {
    public Activity activity;
    public SharedPreferences mSharedPref;
    public String studentEnrollmentId = "0", studentGUID = "";
    public boolean isKit;
    public int academicYearId, classId, saleTypeId, assignedLevel;
    public ArrayList<SchoolStoreItemsModelClass> selectedItems = new ArrayList<>();
    public ArrayList<BillLine> billLines = new ArrayList<>();
    public ListView mBillItems;
    public TextView mNoData, mGrandTotal;
    public TransparentProgressDialog mProgressbar;
    public DecimalFormat df = new DecimalFormat("##.##");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_bill_summary);
        activity = this;
        getSupportActionBar().setTitle("Bill Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSharedPref = Utility.getSharedPrefs(this);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        studentGUID = mSharedPref.getString("StudentGUID", studentGUID);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        // The kit screens send SelectedItems; the store home sends only IsKit false for its cart.
        Bundle b = getIntent().getExtras();
        isKit = b.getBoolean("IsKit", false);
        academicYearId = b.getInt("AcademicYearId", 0);
        classId = b.getInt("ClassId", 0);
        saleTypeId = b.getInt("SaleTypeId", 0);
        assignedLevel = b.getInt("AssignedLevel", 0);

        mBillItems = findViewById(R.id.lst_bill_items);
        mNoData = findViewById(R.id.txv_no_data);
        mGrandTotal = findViewById(R.id.txv_grand_total);

        if (isKit) {
            ArrayList<SchoolStoreItemsModelClass> items = getIntent().getParcelableArrayListExtra("SelectedItems");
            if (items != null) {
                selectedItems = items;
            }
            for (SchoolStoreItemsModelClass item : selectedItems) {
                // Tax type 1 is inside the item total; any other non-zero type is added on top.
                double amount = item.getTotal();
                if (item.getTaxType() != 0 && item.getTaxType() != 1) {
                    amount = amount + item.getGst();
                }
                billLines.add(new BillLine(item.getItemName(), item.getSelectedSize(), item.getSelectedItemQuantity(), amount));
            }
            showBill();
        } else {
            getSchoolStoreCartItems();
        }
    }

    public final void getSchoolStoreCartItems() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getCartItems();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getCartItems() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreCartItemsModel>> call = apiInterface.GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    billLines.clear();
                    for (SchoolStoreCartItemsModel cartItem : response.body()) {
                        // Priced as the individual items screen prices a cart line.
                        double amount = cartItem.getSelectedItemQuantity() * cartItem.getSelectedSizePrice();
                        if (cartItem.getTaxType() != 0 && cartItem.getTaxType() != 1 && cartItem.getTaxValue() > 0) {
                            amount = amount + amount * cartItem.getTaxValue() / 100;
                        }
                        billLines.add(new BillLine(cartItem.getItemName(), cartItem.getSelectedSize(), cartItem.getSelectedItemQuantity(), amount));
                    }
                    showBill();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void showBill() {
        double grandTotal = 0;
        for (BillLine line : billLines) {
            grandTotal += line.amount;
        }
        mGrandTotal.setText("Total: Rs." + df.format(grandTotal));
        mBillItems.setAdapter(new BillAdapter());
        if (billLines.size() > 0) {
            mBillItems.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mBillItems.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    // One row of the bill.
    public static class BillLine {
        public String itemName, size;
        public int quantity;
        public double amount;

        public BillLine(String itemName, String size, int quantity, double amount) {
            this.itemName = itemName;
            this.size = size;
            this.quantity = quantity;
            this.amount = amount;
        }
    }

    public class BillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return billLines.size();
        }

        @Override
        public Object getItem(int i) {
            return billLines.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_school_store_bill_summary, parent, false);
            }
            BillLine line = billLines.get(position);
            ((TextView) convertView.findViewById(R.id.txv_item_name)).setText(line.itemName);
            TextView size = convertView.findViewById(R.id.txv_size);
            if (Utility.isStringHasValue(line.size)) {
                size.setText("Size: " + line.size);
                size.setVisibility(View.VISIBLE);
            } else {
                size.setVisibility(View.GONE);
            }
            ((TextView) convertView.findViewById(R.id.txv_quantity)).setText("Qty: " + line.quantity);
            ((TextView) convertView.findViewById(R.id.txv_amount)).setText("Rs." + df.format(line.amount));
            return convertView;
        }
    }
}

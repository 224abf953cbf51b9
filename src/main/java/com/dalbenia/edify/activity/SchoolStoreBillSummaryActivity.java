package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dalbenia.edify.interfaces.DeleteCartItem;
import com.dalbenia.edify.model.MySchoolStoreOrdersModelClass;
import com.dalbenia.edify.model.SchoolStoreCartItemsModel;
import com.dalbenia.edify.model.SchoolStoreItemsModelClass;
import com.dalbenia.edify.model.SchoolStoreItemsVendorsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The school store bill: the kit items picked (IsKit true) or the cart's lines (each removable), each with its amount,
 * and the total; a delivery address from DeliveryAddressesActivity; placing the order, then paying it through the
 * gateways as MySchoolStoreOrdersItemsToPayActivity pays an order.
 */
public class SchoolStoreBillSummaryActivity extends AppCompatActivity implements DeleteCartItem, View.OnClickListener {
    public static final int REQUEST_ADDRESS = 101;
    public Activity activity;
    public SharedPreferences mSharedPref;
    public String studentEnrollmentId = "0", studentGUID = "";
    public boolean isKit;
    public int academicYearId, classId, saleTypeId, assignedLevel;
    public ArrayList<SchoolStoreItemsModelClass> selectedItems = new ArrayList<>();
    public ArrayList<BillLine> billLines = new ArrayList<>();
    public ListView mBillItems;
    public TextView mNoData, mGrandTotal, mGst, mAddress, mChangeAddress, mDeliveryCharges, mPlaceOrder;
    public int addressId;
    public String organizationId = "0";
    public MySchoolStoreOrdersModelClass placedOrder;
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
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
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
        mGst = findViewById(R.id.txv_gst);
        mAddress = findViewById(R.id.txv_address);
        mChangeAddress = findViewById(R.id.txv_change_address);
        mDeliveryCharges = findViewById(R.id.txv_delivery_charges);
        mPlaceOrder = findViewById(R.id.txv_place_order);
        mChangeAddress.setOnClickListener(this);
        mPlaceOrder.setOnClickListener(this);
        mDeliveryCharges.setVisibility(View.GONE);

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
                billLines.add(new BillLine(item.getSelectedItemId(), item.getItemName(), item.getSelectedSize(), item.getSelectedItemQuantity(), amount, item.getGst()));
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
                        double gst = 0;
                        if (cartItem.getTaxType() == 1 && cartItem.getTaxValue() > 0) {
                            gst = amount - amount / (100 + cartItem.getTaxValue()) * 100;
                        } else if (cartItem.getTaxType() != 0 && cartItem.getTaxValue() > 0) {
                            gst = amount * cartItem.getTaxValue() / 100;
                            amount = amount + gst;
                        }
                        billLines.add(new BillLine(cartItem.getSelectedItemId(), cartItem.getItemName(), cartItem.getSelectedSize(), cartItem.getSelectedItemQuantity(), amount, gst));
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
        double gst = 0;
        for (BillLine line : billLines) {
            grandTotal += line.amount;
            gst += line.gst;
        }
        mGrandTotal.setText("Total: Rs." + df.format(grandTotal));
        // the tax inside the total, of the items that carry one
        mGst.setText("GST: Rs." + df.format(gst));
        mGst.setVisibility(gst > 0 ? View.VISIBLE : View.GONE);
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
    public void onClick(View view) {
        if (view == mChangeAddress) {
            startActivityForResult(new Intent(this, DeliveryAddressesActivity.class), REQUEST_ADDRESS);
        } else if (view == mPlaceOrder) {
            if (placedOrder != null) {
                payOrder();
            } else if (billLines.size() == 0) {
                Utility.showInfoDialog(activity, "Please select items");
            } else if (addressId <= 0) {
                Utility.showInfoDialog(activity, "Please select a delivery address");
            } else {
                placeOrder();
            }
        }
    }

    // the address screens answer 200 with the chosen address
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == 200 && data != null) {
            addressId = data.getIntExtra("addressId", 0);
            StringBuilder address = new StringBuilder();
            address.append(data.getStringExtra("title")).append(": ").append(data.getStringExtra("name"));
            address.append("\n").append(data.getStringExtra("address1")).append(", ").append(data.getStringExtra("address2"));
            if (Utility.isStringHasValue(data.getStringExtra("SelectedLocality"))) {
                address.append("\n").append(data.getStringExtra("SelectedLocality"));
            }
            address.append(" - ").append(data.getStringExtra("pincode"));
            address.append("\n").append(data.getStringExtra("mobileNo"));
            mAddress.setText(address.toString());
            mChangeAddress.setText("Change Address");
        }
    }

    // a cart line's remove: its quantity goes to 0 at the school, and the cart is read again
    @Override
    public void deleteCartItem(int itemId) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ItemID", String.valueOf(itemId));
        map.put("Quantity", "0");
        map.put("StudentEnrollmentID", studentEnrollmentId);
        map.put("AcademicYearID", String.valueOf(academicYearId));
        map.put("apikey", Utility.getSchoolApiKey(this));
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SaveSchoolStoreCartItems(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    getSchoolStoreCartItems();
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

    // sends the bill's items and the address; the placed order comes back with its delivery charges
    public final void placeOrder() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        JSONArray items = new JSONArray();
        try {
            for (BillLine line : billLines) {
                JSONObject item = new JSONObject();
                item.put("ItemId", line.itemId);
                item.put("Quantity", line.quantity);
                items.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int kitId = 0;
        if (isKit && selectedItems.size() > 0) {
            kitId = selectedItems.get(0).getSchoolStoreItemGroupId();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("OrganisationID", organizationId);
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("AcademicYearID", String.valueOf(academicYearId));
        params.put("ClassID", String.valueOf(classId));
        params.put("IsKit", String.valueOf(isKit));
        params.put("KitId", String.valueOf(kitId));
        params.put("SaleTypeID", String.valueOf(saleTypeId));
        params.put("AssignedLevel", String.valueOf(assignedLevel));
        params.put("AddressId", String.valueOf(addressId));
        params.put("Items", items.toString());
        params.put("apikey", Utility.getSchoolApiKey(this));
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SaveSchoolStoreOrder(params).enqueue(new Callback<ArrayList<MySchoolStoreOrdersModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MySchoolStoreOrdersModelClass>> call, Response<ArrayList<MySchoolStoreOrdersModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null && response.body().size() > 0) {
                    placedOrder = response.body().get(0);
                    String deliveryName = placedOrder.getDeliveryChargesDisplayName();
                    if (!Utility.isStringHasValue(deliveryName) || deliveryName.equalsIgnoreCase("null")) {
                        deliveryName = "Delivery Charges";
                    }
                    mDeliveryCharges.setText(deliveryName + ": Rs." + df.format(placedOrder.getDeliveryCharges()));
                    mDeliveryCharges.setVisibility(View.VISIBLE);
                    mGrandTotal.setText("Total: Rs." + df.format(placedOrder.getSaleTotal() + placedOrder.getDeliveryCharges()));
                    mChangeAddress.setVisibility(View.GONE);
                    mPlaceOrder.setText("Pay Now");
                    mBillItems.invalidateViews();
                    Toast.makeText(getApplicationContext(), "Order placed", Toast.LENGTH_SHORT).show();
                } else if (response != null && response.body() != null) {
                    Utility.showInfoDialog(activity, "Order not placed");
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MySchoolStoreOrdersModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    // the placed order's parts by vendor, paid together as MySchoolStoreOrdersItemsToPayActivity pays them
    public final void payOrder() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).GetSchoolStoreOrderItems(placedOrder.getSchoolStoreSaleId(), Utility.getSchoolApiKey(this)).enqueue(new Callback<ArrayList<SchoolStoreItemsVendorsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreItemsVendorsModel>> call, Response<ArrayList<SchoolStoreItemsVendorsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    proceedToPay(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreItemsVendorsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void proceedToPay(ArrayList<SchoolStoreItemsVendorsModel> vendors) {
        double deliveryCharges = placedOrder.getDeliveryCharges();
        JSONArray array = new JSONArray();
        for (int i = 0; i < vendors.size(); i++) {
            SchoolStoreItemsVendorsModel vendor = vendors.get(i);
            try {
                JSONObject jObjectItems = new JSONObject();
                jObjectItems.put("FeeAccountID", vendor.getFeeAccountId());
                // the delivery charges go on the first vendor's part only
                jObjectItems.put("PaidAmount", i == 0 ? vendor.getTotalSaleAmount() + deliveryCharges : vendor.getTotalSaleAmount());
                jObjectItems.put("FineAmount", 0);
                jObjectItems.put("PaymentTypeID", 12);
                jObjectItems.put("AssignFeeTypeID", vendor.getSchoolStoreSaleId());
                jObjectItems.put("FeeInstallmentID", vendor.getSchoolStorePaymentId());
                jObjectItems.put("Quantity", 0);
                jObjectItems.put("IsGroupWise", 0);
                jObjectItems.put("StudentMiscFeeDetailsID", 0);
                array.put(jObjectItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString("AcademicClassName", mSharedPref.getString("Class", ""));
        editor.putString("AcademicSection", mSharedPref.getString("SectionNameKey", ""));
        editor.commit();
        Intent intent = new Intent(this, SelectPaymentGateWayActivity.class);
        intent.putExtra("AcademicYearId", String.valueOf(placedOrder.getAcademicYearId()));
        intent.putExtra("transactionId", placedOrder.getTransactionId());
        intent.putExtra("jsonarray", array.toString());
        intent.putExtra("array", "[]");
        intent.putExtra("payingAmount", String.valueOf(placedOrder.getSaleTotal() + deliveryCharges));
        intent.putExtra("AvailOffer", false);
        startActivity(intent);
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
        public int itemId, quantity;
        public double amount, gst;

        public BillLine(int itemId, String itemName, String size, int quantity, double amount, double gst) {
            this.gst = gst;
            this.itemId = itemId;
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
            // cart lines can be taken out until the order is placed; a kit's lines are changed on the kit screen
            View remove = convertView.findViewById(R.id.img_delete);
            remove.setVisibility(!isKit && placedOrder == null ? View.VISIBLE : View.GONE);
            remove.setTag(line.itemId);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteCartItem((Integer) view.getTag());
                }
            });
            return convertView;
        }
    }
}

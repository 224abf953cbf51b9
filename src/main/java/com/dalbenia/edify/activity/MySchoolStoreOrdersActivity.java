/*
 * Lists the student's school store orders, fetched from the school's API and shown one row per
 * order, and lets the parent open, pay, track or cancel each order. onResume reads the type and
 * year filter from shared preferences and calls getOrders, which checks the network and then calls
 * getSchoolStoreOrders. When a response arrives, ordersList is replaced and a new OrdersAdapter is
 * set; the adapter reads that field for every row. A cancel goes from confirmCancel to
 * cancelSchoolStoreOrder and then back to getOrders, and the one progress dialog is shared by both
 * requests.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.CancelSchoolStoreOrder;
import com.dalbenia.edify.model.MySchoolStoreOrdersModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * the school store's "Orders" screen (its menu and a confirmed, unpaid kit category open it, with no extras): the orders of
 * the filter's type and year (MySchoolStoreOrdersFilterActivity), each opening its items, paying, tracking or cancelling
 */
public class MySchoolStoreOrdersActivity extends AppCompatActivity implements CancelSchoolStoreOrder {

    public Activity activity;
    public SharedPreferences mSharedPref;
    /**
     * Kept as text because it is stored that way and sent as text in the cancel form;
     * getSchoolStoreOrders parses it with Integer.parseInt, so the stored value must be numeric or
     * that call throws NumberFormatException.
     */
    public String studentEnrollmentId = "0";
    public int orderType, selectedAcademicYearId;
    public ListView mOrders;
    public TextView mNoData;
    public TransparentProgressDialog mProgressbar;
    public Typeface fontMuseo;
    public ArrayList<MySchoolStoreOrdersModelClass> ordersList = new ArrayList<>();
    /**
     * Shows at most two decimals and drops trailing zeros, with no grouping: 1250.50 prints as
     * "1250.5", 1200.0 as "1200", and 99.999 rounds to "100".
     */
    public DecimalFormat df = new DecimalFormat("##.##");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_store_orders);
        activity = this;
        getSupportActionBar().setTitle("My Orders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSharedPref = Utility.getSharedPrefs(this);
        // The "0" default stays when no child's enrollment has been stored.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        fontMuseo = Utility.getFontStyle(this);
        // Used by both the order fetch and the cancel request; every show and dismiss checks
        // isShowing first, so overlapping requests neither show it twice nor dismiss it twice.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mOrders = findViewById(R.id.lst_orders);
        mNoData = findViewById(R.id.txv_no_data);
        // Stays hidden until the first response, so an empty message does not flash before the
        // orders arrive.
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // the filter screen stores its choice; all orders of all years until one is applied
        orderType = mSharedPref.getInt("OrderType", 0);
        selectedAcademicYearId = mSharedPref.getInt("SelectedAcademicYearId", 0);
        // onResume runs after onCreate and again on each return to this screen, so the list
        // reloads after the filter, item, payment or tracking screens close.
        getOrders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_filter) {
            // The filter screen writes the "OrderType" and "SelectedAcademicYearId" preferences,
            // and onResume picks them up when this screen comes back.
            startActivity(new Intent(this, MySchoolStoreOrdersFilterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void getOrders() {
        // Without an active, available and connected network only a toast is shown, and the list
        // keeps whatever it showed before.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreOrders();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSchoolStoreOrders() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The enrollment id is sent as a number, together with the filter's year and type (0 and 0
        // until a filter is applied) and the school's API key.
        Call<ArrayList<MySchoolStoreOrdersModelClass>> call = apiInterface.GetSchoolStoreOrders(Integer.parseInt(studentEnrollmentId), selectedAcademicYearId, orderType, Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<MySchoolStoreOrdersModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MySchoolStoreOrdersModelClass>> call, Response<ArrayList<MySchoolStoreOrdersModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for an unsuccessful HTTP status; that case shows the
                // generic alert and leaves the earlier list on screen.
                if (response != null && response.body() != null) {
                    ordersList = response.body();
                    // A new adapter is set after ordersList is replaced, because the adapter reads
                    // the field rather than keeping its own copy.
                    mOrders.setAdapter(new OrdersAdapter());
                    // An empty list swaps the list for the no-data text; any orders swap them
                    // back, which matters when a later reload finds orders again.
                    if (ordersList.size() > 0) {
                        mOrders.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mOrders.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MySchoolStoreOrdersModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A network or parsing failure dismisses the spinner before showing the alert, so
                // the alert is not left behind the spinner.
                Utility.showAlertDialog(activity);
            }
        });
    }

    // asks before cancelling; the school answers with the outcome, and the list reloads
    public final void confirmCancel(final MySchoolStoreOrdersModelClass order) {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to cancel this order?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reason sent is always this fixed text when the cancel starts from
                        // this dialog.
                        cancelSchoolStoreOrder(order.getSchoolStoreSaleId(), "Cancelled by parent");
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void cancelSchoolStoreOrder(int schoolStoreSaleId, String message) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("SchoolStoreSaleID", String.valueOf(schoolStoreSaleId));
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("Reason", message);
        params.put("apikey", Utility.getSchoolApiKey(this));
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).CancelSchoolStoreOrder(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The server's reply text is shown as it is and is not checked, so the list
                    // reloads whether or not the cancel took effect, and the reload reflects the
                    // order's new status.
                    Toast.makeText(getApplicationContext(), response.body(), Toast.LENGTH_SHORT).show();
                    getOrders();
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
        // Dismissing here keeps the dialog from staying attached once the screen is no longer
        // visible; a callback that arrives later finds it not showing and skips the dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    // one order: number, date, kit, status and total, with what can be done with it
    public class OrdersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ordersList.size();
        }

        @Override
        public Object getItem(int position) {
            return ordersList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text, visibility and listener below is set again on each
            // call; otherwise a reused row would keep the buttons of the order it showed before.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_my_school_store_orders, parent, false);
            }
            final MySchoolStoreOrdersModelClass order = ordersList.get(position);
            TextView transaction = convertView.findViewById(R.id.txv_transaction_id);
            transaction.setTypeface(fontMuseo, Typeface.BOLD);
            // The kit name is appended only when it has a value: transaction "1045" with kit
            // "Grade 3 Kit" shows "1045 - Grade 3 Kit", and without a kit shows "1045".
            transaction.setText(order.getTransactionId() + (Utility.isStringHasValue(order.getKitName()) ? " - " + order.getKitName() : ""));
            ((TextView) convertView.findViewById(R.id.txv_date)).setText(order.getDate());
            ((TextView) convertView.findViewById(R.id.txv_status)).setText(order.getOrderStatus());
            ((TextView) convertView.findViewById(R.id.txv_amount)).setText("Rs." + df.format(order.getSaleTotal() + order.getDeliveryCharges()));
            // The amount above adds delivery charges to the sale total, so a total of 1200 with
            // charges of 50.5 shows "Rs.1250.5"; status id 4 is treated as cancelled for the pay
            // and track buttons.
            boolean cancelled = order.getOrderStatusId() == 4;
            // A payment mode id of 0 or less counts as unpaid.
            boolean paid = order.getPaymentModeId() > 0;

            convertView.findViewById(R.id.txv_view_items).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The items screen gets the order's details, including receipt number and paid
                    // date, and this screen performs no further fetch for them.
                    Intent intent = new Intent(activity, MySchoolStoreOrdersItemsActivity.class);
                    intent.putExtra("TransactionId", order.getTransactionId());
                    intent.putExtra("ReceiptNo", order.getReceiptNo());
                    intent.putExtra("SaleTotal", order.getSaleTotal());
                    intent.putExtra("Date", order.getDate());
                    intent.putExtra("PaidDate", order.getPaidDate());
                    intent.putExtra("SchoolStoreSaleId", order.getSchoolStoreSaleId());
                    intent.putExtra("IsKit", order.isKit());
                    startActivity(intent);
                }
            });

            View payNow = convertView.findViewById(R.id.txv_pay_now);
            // Pay now shows only when the order is both unpaid and not cancelled: an unpaid
            // cancelled order, or a paid one, hides it.
            payNow.setVisibility(!paid && !cancelled ? View.VISIBLE : View.GONE);
            payNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The payment screen receives the sale total and the delivery charges as
                    // separate extras, not the sum shown in the row.
                    Intent intent = new Intent(activity, MySchoolStoreOrdersItemsToPayActivity.class);
                    intent.putExtra("TransactionId", order.getTransactionId());
                    intent.putExtra("SchoolStoreSaleId", order.getSchoolStoreSaleId());
                    intent.putExtra("IsKit", order.isKit());
                    intent.putExtra("SaleTotal", order.getSaleTotal());
                    intent.putExtra("DeliveryCharges", order.getDeliveryCharges());
                    intent.putExtra("DeliveryChargesDisplayName", order.getDeliveryChargesDisplayName());
                    // the payment screen reads the year as text
                    intent.putExtra("AcademicYearId", String.valueOf(order.getAcademicYearId()));
                    startActivity(intent);
                }
            });

            View track = convertView.findViewById(R.id.txv_track_order);
            // Tracking needs a waybill, and is hidden for a cancelled order even when a waybill
            // exists.
            track.setVisibility(!cancelled && Utility.isStringHasValue(order.getWaybill()) ? View.VISIBLE : View.GONE);
            track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, TrackOrderActivity.class);
                    intent.putExtra("SchoolStoreSaleId", order.getSchoolStoreSaleId());
                    startActivity(intent);
                }
            });

            View cancel = convertView.findViewById(R.id.txv_cancel_order);
            // Cancel depends only on status id 1 and ignores payment, so a paid order with that
            // status still offers cancel.
            cancel.setVisibility(order.getOrderStatusId() == 1 ? View.VISIBLE : View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through the confirmation dialog first, so no request is sent until the
                    // parent answers "Yes".
                    confirmCancel(order);
                }
            });
            return convertView;
        }
    }
}

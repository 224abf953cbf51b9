/*
 * Shows fee details grouped by due date, one row per group with the amount to be paid, the amount
 * paid, the balance and a nested non-scrolling list of per-fee-type details. The due date goes
 * into the installment title field of the same row layout used for installment-wise details. Its
 * colour comes from the "primary_color" preference and falls back to the app's primary colour
 * resource. Fonts are applied once per inflated row in the holder, and text is refreshed on each
 * bind.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.DueDateWiseFeeDetailsModelClass;
import com.dalbenia.edify.utils.NonScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeDueDateWiseFeeDetailsAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<DueDateWiseFeeDetailsModelClass> feeDetailsArrayList;
    public final Typeface mFont;
    public SharedPreferences mSharedPref;
    /**
     * Up to two decimals with no trailing zeros, so 500.0 shows as "500" and 499.5 as "499.5".
     */
    public DecimalFormat df = new DecimalFormat("###.##");

    public FeeDueDateWiseFeeDetailsAdapter(Context context, ArrayList<DueDateWiseFeeDetailsModelClass> feeDetailsArrayList) {
        this.context = context;
        this.feeDetailsArrayList = feeDetailsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return feeDetailsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives no item; getView reads rows straight from feeDetailsArrayList by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null) {
            // Passing the parent without attaching keeps the layout parameters from the XML while
            // leaving the list to add the row.
            convertView = inflater.inflate(R.layout.list_item_fee_installment_wise_fee_details, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        DueDateWiseFeeDetailsModelClass feeDetails = feeDetailsArrayList.get(position);
        // The due date fills the installment title field, because this adapter reuses the
        // installment layout.
        myViewHolder.mFeeInstallment.setText(feeDetails.getDueDate());
        myViewHolder.mTotalFee.setText("Amount To Be Paid: Rs." + df.format(feeDetails.getAmountToBePaid()));
        myViewHolder.mPaid.setText("Paid: Rs." + df.format(feeDetails.getPaid()));
        myViewHolder.mBalance.setText("Rs." + df.format(feeDetails.getBalance()));
        // Read on every bind, so a changed preference colour shows the next time a row binds.
        myViewHolder.mFeeInstallment.setTextColor(mSharedPref.getInt("primary_color", context.getResources().getColor(R.color.ColorPrimary)));
        // A new nested adapter is built per bind, so a recycled row shows only this due date's fee
        // types.
        FeeTypeWiseFeeDetailsAdapter feeTypeWiseFeeDetailsAdapter = new FeeTypeWiseFeeDetailsAdapter(context, feeDetails.getFeeTypeWiseFeeDetails());
        myViewHolder.mFeeTypes.setAdapter(feeTypeWiseFeeDetailsAdapter);
        return convertView;
    }

    /**
     * An inner class so the constructor can use the adapter's mFont directly.
     */
    public class MyViewHolder {
        public TextView mFeeInstallment, mTotalFee, mPaid, mBalance, mBalanceText;
        public NonScrollListView mFeeTypes;

        public MyViewHolder(View view) {
            mFeeInstallment = (TextView) view.findViewById(R.id.txv_installment);
            mBalance = (TextView) view.findViewById(R.id.txv_balance);
            mTotalFee = (TextView) view.findViewById(R.id.txv_total_fee);
            mPaid = (TextView) view.findViewById(R.id.txv_paid_amount);
            // Only styled here; getView never sets its text.
            mBalanceText = (TextView) view.findViewById(R.id.txv_balance_text);
            mFeeTypes = (NonScrollListView) view.findViewById(R.id.lst_fee_types);

            mFeeInstallment.setTypeface(mFont);
            mBalance.setTypeface(mFont);
            mTotalFee.setTypeface(mFont);
            mPaid.setTypeface(mFont);
            mBalanceText.setTypeface(mFont);
        }
    }
}

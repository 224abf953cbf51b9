/*
 * Shows fee details installment by installment, one row per installment with the amount to be
 * paid, the amount paid, the balance and a nested non-scrolling list of per-fee-type details. The
 * installment name is drawn in bold, in a colour from the "primary_color" preference that falls
 * back to the app's primary colour resource. Rows are recycled through a holder that applies fonts
 * once per inflated row, and text is refreshed on each bind. The list is held by reference and
 * read by position.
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
import com.dalbenia.edify.model.InstallmentWiseFeeDetailsModelClass;
import com.dalbenia.edify.utils.NonScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeInstallmentWiseFeeDetailsAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<InstallmentWiseFeeDetailsModelClass> feeDetailsArrayList;
    public final Typeface mFont;
    public SharedPreferences mSharedPref;
    /**
     * At most two decimals with no trailing zeros, so 750.0 shows as "750" and 750.25 as "750.25".
     */
    public DecimalFormat df = new DecimalFormat("###.##");

    public FeeInstallmentWiseFeeDetailsAdapter(Context context, ArrayList<InstallmentWiseFeeDetailsModelClass> feeDetailsArrayList) {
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
        // Gives no item; getView reads rows directly from feeDetailsArrayList.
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
            // Inflating against the parent without attaching keeps the XML layout parameters and
            // leaves adding the row to the list.
            convertView = inflater.inflate(R.layout.list_item_fee_installment_wise_fee_details, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        InstallmentWiseFeeDetailsModelClass feeDetails = feeDetailsArrayList.get(position);
        myViewHolder.mFeeInstallment.setText(feeDetails.getInstallmentName());
        myViewHolder.mTotalFee.setText("Amount To Be Paid: Rs." + df.format(feeDetails.getAmountToBePaid()));
        myViewHolder.mPaid.setText("Paid: Rs." + df.format(feeDetails.getPaid()));
        myViewHolder.mBalance.setText("Rs." + df.format(feeDetails.getBalance()));
        // Read on every bind, so a changed preference colour shows the next time a row binds.
        myViewHolder.mFeeInstallment.setTextColor(mSharedPref.getInt("primary_color", context.getResources().getColor(R.color.ColorPrimary)));
        // A fresh nested adapter per bind, so a recycled row lists only this installment's fee
        // types.
        FeeTypeWiseFeeDetailsAdapter feeTypeWiseFeeDetailsAdapter = new FeeTypeWiseFeeDetailsAdapter(context, feeDetails.getFeeTypeWiseFeeDetails());
        myViewHolder.mFeeTypes.setAdapter(feeTypeWiseFeeDetailsAdapter);
        return convertView;
    }

    /**
     * An inner class so the constructor can use the adapter's mFont.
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

            mFeeInstallment.setTypeface(mFont, Typeface.BOLD);
            mBalance.setTypeface(mFont);
            mTotalFee.setTypeface(mFont);
            mPaid.setTypeface(mFont);
            mBalanceText.setTypeface(mFont);
        }
    }
}

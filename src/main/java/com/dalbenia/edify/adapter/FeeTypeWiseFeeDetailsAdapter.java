/*
 * Lists, for each fee type, the amount to be paid, the amount paid, the balance, an optional
 * concession, and either the due date or the installment name. MyViewHolder finds a row's text
 * views and sets their font once per inflated row. getView then resets text and visibility for
 * each position. Amounts go through df and show up to two decimals.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.FeeTypeWiseFeeDetailsModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeTypeWiseFeeDetailsAdapter extends BaseAdapter {
    public ArrayList<FeeTypeWiseFeeDetailsModelClass> feeDetailsArrayList;
    /**
     * Set in the constructor before any holder exists; MyViewHolder, an inner class, reads it when
     * it applies the font.
     */
    public final Typeface mFont;
    public LayoutInflater inflater;
    /**
     * Up to two decimals with no trailing zeros, so 1200.5 shows as "1200.5" and 1200.0 as "1200".
     */
    public DecimalFormat df = new DecimalFormat("###.##");

    public FeeTypeWiseFeeDetailsAdapter(Context context, ArrayList<FeeTypeWiseFeeDetailsModelClass> feeDetailsArrayList) {
        this.feeDetailsArrayList = feeDetailsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return feeDetailsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_fee_type_wise_fee_details, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        FeeTypeWiseFeeDetailsModelClass feeTypeWiseFeeDetailsModelClass = feeDetailsArrayList.get(position);
        String dueDate=feeTypeWiseFeeDetailsModelClass.getDueDate();
        String installment=feeTypeWiseFeeDetailsModelClass.getInstallmentName();

        myViewHolder.mFeeType.setText(feeTypeWiseFeeDetailsModelClass.getFeeType());
        // The concession is cut to an int for both the test and the text, so 0.6 counts as zero
        // and hides the line, while 150.9 shows as "Concession : 150". Visibility is set in both
        // branches because a reused row keeps whatever state it had last.
        if (feeTypeWiseFeeDetailsModelClass.isConcessionApplicable()&&(int)feeTypeWiseFeeDetailsModelClass.getConcession()!=0){
            myViewHolder.mDiscountTv.setVisibility(View.VISIBLE);
            myViewHolder.mDiscountTv.setText("Concession : " + (int) feeTypeWiseFeeDetailsModelClass.getConcession());
        }else {
            myViewHolder.mDiscountTv.setVisibility(View.GONE);
        }


        // The due date wins over the installment name; null, empty and the literal "null" all
        // count as absent. With neither present the line is hidden, which matters for a reused row
        // that showed one before.
        if(dueDate!=null&&dueDate.length()>0&&!dueDate.equalsIgnoreCase("null")){
            myViewHolder.mDueDate.setText(dueDate);
            myViewHolder.mDueDate.setVisibility(View.VISIBLE);
        }else if (installment!=null&&installment.length()>0&&!installment.equalsIgnoreCase("null")){
            myViewHolder.mDueDate.setText(installment);
            myViewHolder.mDueDate.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.mDueDate.setVisibility(View.GONE);

        }
        myViewHolder.mTotalFee.setText("Amount To Be Paid: Rs." + df.format(feeTypeWiseFeeDetailsModelClass.getAmountToBePaid()));
        myViewHolder.mPaid.setText("Paid: Rs." + df.format(feeTypeWiseFeeDetailsModelClass.getPaid()));
        // Only the figure is set here; mBalanceText is styled in the holder but never given text
        // by this adapter.
        myViewHolder.mBalance.setText("Rs." + df.format(feeTypeWiseFeeDetailsModelClass.getBalance()));

        return convertView;
    }

    public class MyViewHolder {
        public TextView mFeeType, mDueDate, mBalance, mTotalFee, mPaid, mBalanceText,mDiscountTv;

        /**
         * Runs once per inflated row. Hiding mDueDate here only sets a starting state, since
         * getView sets its visibility on every bind.
         */
        public MyViewHolder(View v) {
            mFeeType = (TextView) v.findViewById(R.id.txv_name);
            mDueDate = (TextView) v.findViewById(R.id.txv_name2);
            mBalance = (TextView) v.findViewById(R.id.txv_balance);
            mTotalFee = (TextView) v.findViewById(R.id.txv_total_fee);
            mPaid = (TextView) v.findViewById(R.id.txv_paid_amount);
            mBalanceText = (TextView) v.findViewById(R.id.txv_balance_text);
            mDiscountTv = (TextView) v.findViewById(R.id.txv_discount_amount);

            mFeeType.setTypeface(mFont);
            mDueDate.setTypeface(mFont);
            mBalance.setTypeface(mFont);
            mTotalFee.setTypeface(mFont);
            mPaid.setTypeface(mFont);
            mBalanceText.setTypeface(mFont);
            mDiscountTv.setTypeface(mFont);
            mDueDate.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows online fee payment attempts in a list, one row per FeeTransactionStatusModelClass with
 * creation date, amount, status text and online transaction id. Rows are reused through
 * MyViewHolder, which looks up the four text views once when a row is inflated. getView then fills
 * them and applies the font and the status color on every bind.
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
import com.dalbenia.edify.model.FeeTransactionStatusModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeTransactionStatusAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<FeeTransactionStatusModelClass> feeDetailsArrayList;
    public final Typeface mLatoFont;
    public LayoutInflater inflater;
    /**
     * Amounts show with at most one decimal, e.g. 499.5 as "Rs.499.5" and 500.0 as "Rs.500".
     */
    public DecimalFormat df = new DecimalFormat("###.#");
    public SharedPreferences mSharedPref;

    public FeeTransactionStatusAdapter(Context context, ArrayList<FeeTransactionStatusModelClass> feeDetailsArrayList) {
        this.context = context;
        this.feeDetailsArrayList = feeDetailsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // Opened once here; getView reads "primary_color" from it on every bind.
        mSharedPref=context.getSharedPreferences("",Context.MODE_PRIVATE);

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
            // Inflating against parent with attachToRoot false gives the row the list's layout
            // params without adding it to the parent, which the ListView does itself.
            convertView = inflater.inflate(R.layout.list_item_fee_transaction_status, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        FeeTransactionStatusModelClass FeeTransactionStatusModelClass = feeDetailsArrayList.get(position);

        myViewHolder.mDateTime.setText(FeeTransactionStatusModelClass.getCreatedDate());
        myViewHolder.mAmount.setText("Amount: Rs."+df.format(FeeTransactionStatusModelClass.getAmount()));
        myViewHolder.mStatus.setText(FeeTransactionStatusModelClass.getTransactionStatus());
        myViewHolder.mTransactionId.setText("Online Transaction Id: "+ FeeTransactionStatusModelClass.getOpTransactionId());


        myViewHolder.mDateTime.setTypeface(mLatoFont);
        myViewHolder.mStatus.setTypeface(mLatoFont,Typeface.BOLD);
        myViewHolder.mTransactionId.setTypeface(mLatoFont);
        myViewHolder.mAmount.setTypeface(mLatoFont);
        // Falls back to the ColorPrimary resource when no "primary_color" int is stored.
        myViewHolder.mStatus.setTextColor(mSharedPref.getInt("primary_color", context.getResources().getColor(R.color.ColorPrimary)));





        return convertView;
    }

    public class MyViewHolder {
        public TextView mDateTime, mAmount, mStatus, mTransactionId;

        /**
         * Runs once per inflated row, so these lookups are not repeated when a row is reused.
         */
        public MyViewHolder(View v) {
           mDateTime = (TextView) v.findViewById(R.id.txv_date_time);
            mAmount = (TextView) v.findViewById(R.id.txv_amount);
           mStatus = (TextView) v.findViewById(R.id.txv_status);
            mTransactionId = (TextView) v.findViewById(R.id.txv_online_transaction_id);
        }
    }
}

/*
 * Feeds a ListView one row per impress account entry from the list given at construction. getView
 * inflates a row, builds a MyViewHolder that looks up the five text views once, and stores it as
 * the row's tag. Later binds reuse the holder and refill every field from the entry at that
 * position, formatting the amount in rupees.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.TransactionsModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One row per impress account entry: date, amount, category, description and transaction id.
 */
public class ImpressAccountTransactionsAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<TransactionsModelClass> transactionList;
    public LayoutInflater inflater;

    public ImpressAccountTransactionsAdapter(Context context, ArrayList<TransactionsModelClass> transactionList) {
        this.context = context;
        this.transactionList = transactionList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list must be set before the ListView asks for rows.
        return transactionList.size();
    }

    @Override
    public Object getItem(int position) {
        return transactionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_impress_account_transaction, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        TransactionsModelClass transaction = transactionList.get(position);

        myViewHolder.mDate.setText(transaction.getDate());
        // A new formatter is built on each bind and keeps at most two fraction digits. The "##"
        // integer part does not cap the digits, so 1250.5 shows "Rs.1250.5" and 1250.0 shows
        // "Rs.1250".
        myViewHolder.mAmount.setText("Rs." + new DecimalFormat("##.##").format(transaction.getAmount()));
        myViewHolder.mCategory.setText(transaction.getCategoryName());
        myViewHolder.mDescription.setText(transaction.getDescription());
        myViewHolder.mTransactionId.setText(transaction.getTransactionId());

        return convertView;
    }

    /**
     * Non-static inner class; its constructor finds the five text views, so it must be given a
     * view inflated from the transaction row layout.
     */
    public class MyViewHolder {
        public TextView mDate, mAmount, mCategory, mDescription, mTransactionId;

        public MyViewHolder(View v) {
            mDate = (TextView) v.findViewById(R.id.txv_date);
            mAmount = (TextView) v.findViewById(R.id.txv_amount);
            mCategory = (TextView) v.findViewById(R.id.txv_category);
            mDescription = (TextView) v.findViewById(R.id.txv_description);
            mTransactionId = (TextView) v.findViewById(R.id.txv_transaction_id);
        }
    }
}

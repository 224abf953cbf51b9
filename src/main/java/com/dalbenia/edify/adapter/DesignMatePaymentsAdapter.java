/*
 * Feeds a ListView one row per paid DesignMate course pack, using the same model type as the
 * course packs list. Each row is inflated once and keeps its three text views in a ViewHolder tag.
 * Every getView refills them with the amount, the GST and their sum, all formatted by the shared
 * DecimalFormat.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.DesignMateCoursePacksModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * rows of the DesignMate course packs paid for: amount, GST and total
 */
public class DesignMatePaymentsAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<DesignMateCoursePacksModel> paymentsList = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 250.50 shows as "250.5" and
     * 45.0 as "45".
     */
    public DecimalFormat df = new DecimalFormat("###.##");

    public DesignMatePaymentsAdapter(Context mContext, ArrayList<DesignMateCoursePacksModel> paymentsList) {
        this.mContext = mContext;
        this.paymentsList = paymentsList;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return paymentsList.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_designmate_payment, null);
            holder.mAmount = (TextView) convertView.findViewById(R.id.txv_amount);
            holder.mGst = (TextView) convertView.findViewById(R.id.txv_gst);
            holder.mTotal = (TextView) convertView.findViewById(R.id.txv_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list given at construction without a null check; getCount likewise calls size
        // on it directly.
        DesignMateCoursePacksModel paymentModel = paymentsList.get(position);

        holder.mAmount.setText("Amount: Rs." + df.format(paymentModel.getAmount()));
        holder.mGst.setText("GST: Rs." + df.format(paymentModel.getGst()));
        // The total is the sum computed here: amount 250.5 and GST 45 give "Total: Rs.295.5".
        holder.mTotal.setText("Total: Rs." + df.format(paymentModel.getAmount() + paymentModel.getGst()));

        return convertView;
    }

    public static class ViewHolder {
        public TextView mAmount, mGst, mTotal;
    }
}

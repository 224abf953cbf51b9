/*
 * Shows each fee due in a list row: "installment-feeType", the balance, and the payable amount
 * (balance minus concession), with both amounts prefixed by "Rs.". Rows are inflated only when no
 * convertView is passed in, and their three TextViews are cached in a ViewHolder on the row's tag.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.FeeDueDetailsModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OfferFeeDuesAdapter extends BaseAdapter{
    public LayoutInflater inflater;
    public ArrayList<FeeDueDetailsModelClass> offerFeeDuesList = new ArrayList<>();
    public OfferFeeDuesAdapter(Context context, ArrayList<FeeDueDetailsModelClass> offerFeeDuesList) {
        this.offerFeeDuesList = offerFeeDuesList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return offerFeeDuesList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_offer_fee_dues, null);
            holder = new ViewHolder();
            holder.mFeeType = convertView.findViewById(R.id.txv_fee_type);
            holder.mBalance = convertView.findViewById(R.id.txv_balance);
            holder.mPayableAmount = convertView.findViewById(R.id.txv_payable_amount);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        FeeDueDetailsModelClass res = offerFeeDuesList.get(position);
        holder.mFeeType.setText(res.getInstallmentName() + "-"+ res.getFeeType());
        // The balance is a String parsed with Double.parseDouble, so a null or non-numeric value
        // throws here. "##.##" prints at most two decimals and drops trailing zeros: for example,
        // "1500.0" shows as "Rs.1500" and "1250.456" as "Rs.1250.46".
        holder.mBalance.setText("Rs."+new DecimalFormat("##.##").format(Double.parseDouble(res.getBalance())));
        // Payable amount is balance minus concession, formatted the same way: a balance of "2000"
        // and a concession of "250.5" give "Rs.1749.5".
        holder.mPayableAmount.setText("Rs."+new DecimalFormat("##.##").format(Double.parseDouble(res.getBalance())-Double.parseDouble(res.getConcession())));
        return convertView;
    }
    public class ViewHolder{
        public TextView mFeeType;
        public TextView mBalance;
        public TextView mPayableAmount;
    }
}

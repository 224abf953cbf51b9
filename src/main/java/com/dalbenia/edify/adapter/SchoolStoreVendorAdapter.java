/*
 * Builds one row per vendor with the vendor name, its sale total and a nested list of that
 * vendor's categories. The nested list is filled by SchoolStoreVendorCatsAdapter, which receives
 * the context, activity and isKit unchanged. Row views are reused through a ViewHolder kept in the
 * view's tag, and the nested adapter is replaced on every bind.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SchoolStoreItemsVendorsModelClass;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * An unpaid order's parts by vendor: the vendor's name and amount above its categories of items.
 */
public class SchoolStoreVendorAdapter extends BaseAdapter {
    public Context mContext;
    public Activity activity;
    public ArrayList<SchoolStoreItemsVendorsModelClass> vendorsList = new ArrayList<>();
    public boolean isKit;
    public LayoutInflater inflater;
    public Typeface fontMuseo;
    /**
     * Two decimals at most with trailing zeros dropped, so a total of 450.0 shows as Rs.450 and
     * 450.25 as Rs.450.25.
     */
    public DecimalFormat df = new DecimalFormat("##.##");

    public SchoolStoreVendorAdapter(Context context, Activity activity, ArrayList<SchoolStoreItemsVendorsModelClass> vendorsList, boolean isKit, String transactionId, String academicYearId) {
        this.mContext = context;
        this.activity = activity;
        this.vendorsList = vendorsList;
        this.isKit = isKit;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return vendorsList.size();
    }

    @Override
    public Object getItem(int position) {
        return vendorsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder and typefaces are set up only once per inflated row. Later binds only change
        // the text and the nested adapter.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_school_store_vendor, null);
            holder.mVendorName = convertView.findViewById(R.id.txv_vendor_name);
            holder.mTotal = convertView.findViewById(R.id.txv_total);
            holder.mCatsList = convertView.findViewById(R.id.lst_item);
            holder.mVendorName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mTotal.setTypeface(fontMuseo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolStoreItemsVendorsModelClass vendor = vendorsList.get(position);
        holder.mVendorName.setText(vendor.getVendorName());
        // The shown amount is the vendor's total sale amount as the model holds it. Nothing is
        // summed here.
        holder.mTotal.setText("Rs." + df.format(vendor.getTotalSaleAmount()));
        // A fresh adapter on every bind means a reused row never keeps the previous vendor's
        // categories.
        holder.mCatsList.setAdapter(new SchoolStoreVendorCatsAdapter(mContext, activity, vendor.getSchoolStoreItemVendorCats(), isKit));
        return convertView;
    }

    public static class ViewHolder {
        public TextView mVendorName, mTotal;
        public NonScrollListView mCatsList;
    }
}

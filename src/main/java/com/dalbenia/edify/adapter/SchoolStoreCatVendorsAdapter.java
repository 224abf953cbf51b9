/*
 * Shows store items grouped by vendor: each row carries an optional vendor heading and a nested
 * grid of that vendor's items. The isList flag picks a one-column list or a two-column grid. The
 * from string, the Activity and the academic year id are only carried through to the nested
 * SchoolStoreKitItemsAdapter built for each row. The same row layout also serves
 * SchoolStoreKitCatWiseItemsAdapter, which groups by subcategory instead of vendor.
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
import com.dalbenia.edify.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.edify.utils.MyGridView;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreCatVendorsAdapter extends BaseAdapter {
    public Context mContext;
    public Activity activity;
    public ArrayList<SchoolStoreKitCatVendorsModelClass> itemCatsList = new ArrayList<>();
    public LayoutInflater inflater;
    public int pos;
    public Typeface fontMuseo;
    public String from;
    public boolean isList;
    public int academicYearId;

    public SchoolStoreCatVendorsAdapter(Context mContext, Activity activity, ArrayList<SchoolStoreKitCatVendorsModelClass> itemCatsList, String from, boolean isList, int academicYearId) {
        this.mContext = mContext;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
        this.from = from;
        this.isList = isList;
        this.academicYearId = academicYearId;
        inflater = (LayoutInflater) this.mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return itemCatsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.pos = position;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_school_store_cats, null);
            holder.mCatVendorName = (TextView) convertView.findViewById(R.id.txv_cat_name);
            holder.mItemsList = (MyGridView) convertView.findViewById(R.id.lst_item);
            holder.mCatVendorName.setTypeface(fontMuseo, Typeface.BOLD);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolStoreKitCatVendorsModelClass schoolStoreKitCatVendorsModelClass = itemCatsList.get(pos);
        String vendorName = schoolStoreKitCatVendorsModelClass.getVendorName();
        // The heading is hidden when the name is null, empty, or the literal text "null" in any
        // letter case. For example, "NULL" hides it while "Stationery" shows it. Both branches set
        // visibility because recycled rows keep their previous state.
        if (vendorName != null && vendorName.length() > 0 && !vendorName.equalsIgnoreCase("null")) {
            holder.mCatVendorName.setText(vendorName);
            holder.mCatVendorName.setVisibility(View.VISIBLE);
        } else {
            holder.mCatVendorName.setVisibility(View.GONE);
        }
        // The column count is reset on every bind so a recycled grid matches the current mode:
        // isList true gives 1 column, false gives 2.
        if (isList) {
            holder.mItemsList.setNumColumns(1);
        } else {
            holder.mItemsList.setNumColumns(2);
        }
        // A new nested adapter is built per bind from this vendor's items, passing from, isList
        // and academicYearId down unchanged.
        SchoolStoreKitItemsAdapter schoolStoreKitItemsAdapter = new SchoolStoreKitItemsAdapter(mContext, activity, schoolStoreKitCatVendorsModelClass.getSchoolStoreItems(), from, isList, academicYearId);
        holder.mItemsList.setAdapter(schoolStoreKitItemsAdapter);
        return convertView;
    }

    public static class ViewHolder {
        public TextView mCatVendorName;
        public MyGridView mItemsList;
    }
}

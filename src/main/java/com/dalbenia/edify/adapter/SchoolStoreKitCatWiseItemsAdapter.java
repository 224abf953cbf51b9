/*
 * Shows a kit's items grouped by subcategory: each row has the subcategory name and a nested grid
 * of its items. It reuses the grouped-items row layout and the nested SchoolStoreKitItemsAdapter,
 * always labelling the nested adapter's source as "Kit". The isList flag chooses between a
 * one-column list and a two-column grid, while the Activity and academic year id are only passed
 * through to the nested adapter.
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
import com.dalbenia.edify.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.edify.utils.MyGridView;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreKitCatWiseItemsAdapter extends BaseAdapter {
    public Context mContext;
    public Activity activity;
    public ArrayList<SchoolStoreItemsCatsModelClass> itemCatsList = new ArrayList<>();
    public LayoutInflater inflater;
    public int pos;
    public Typeface fontMuseo;
    public boolean isList;
    public int academicYearId;

    public SchoolStoreKitCatWiseItemsAdapter(Context mContext, Activity activity, ArrayList<SchoolStoreItemsCatsModelClass> itemCatsList, boolean isList, int academicYearId) {
        this.mContext = mContext;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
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
            holder.mCatName = (TextView) convertView.findViewById(R.id.txv_cat_name);
            holder.mItemsList = (MyGridView) convertView.findViewById(R.id.lst_item);
            holder.mCatName.setTypeface(fontMuseo, Typeface.BOLD);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolStoreItemsCatsModelClass schoolStoreItemsCatsModelClass = itemCatsList.get(pos);
        holder.mCatName.setText(schoolStoreItemsCatsModelClass.getSchoolStoreSubCategoryName());
        // Set on each bind, since a recycled grid may still hold the other mode's column count.
        if (isList) {
            holder.mItemsList.setNumColumns(1);
        } else {
            holder.mItemsList.setNumColumns(2);
        }
        // Unlike the vendor-grouped adapter, which forwards its own from value, this one always
        // passes "Kit". A new nested adapter is built on each bind.
        SchoolStoreKitItemsAdapter schoolStoreKitItemsAdapter = new SchoolStoreKitItemsAdapter(mContext, activity, schoolStoreItemsCatsModelClass.getSchoolStoreItems(), "Kit", isList, academicYearId);
        holder.mItemsList.setAdapter(schoolStoreKitItemsAdapter);
        return convertView;
    }

    public static class ViewHolder {
        public TextView mCatName;
        public MyGridView mItemsList;
    }
}

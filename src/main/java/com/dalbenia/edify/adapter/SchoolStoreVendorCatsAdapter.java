/*
 * Fills a list with one row per school-store vendor category, showing the category name in bold
 * above a nested NonScrollListView of that category's items. On every bind, the nested list gets a
 * new SchoolStoreVendorCatItemsAdapter built from the category's item list and the adapter's isKit
 * flag. Rows are recycled through a ViewHolder kept as the view's tag, so inflation and view
 * lookups happen only when no convertView is supplied. getItem returns null and getItemId returns
 * 0, so a row's model can only be reached through itemCatsList.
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
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatsModelClass;
import com.dalbenia.edify.utils.NonScrollListView;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreVendorCatsAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, and getCount and
     * getView both read that same list.
     */
    public ArrayList<SchoolStoreItemsVendorCatsModelClass> itemCatsList = new ArrayList<>();
    /**
     * Holds the position of the most recent getView call; getView writes it first and then reads
     * the category through it.
     */
    public int pos;
    public Typeface fontMuseo;
    public Activity activity;
    public boolean isKit;
    public LayoutInflater inflater;

    public SchoolStoreVendorCatsAdapter(Context context, Activity activity, ArrayList<SchoolStoreItemsVendorCatsModelClass> itemCatsList, boolean isKit) {
        this.mContext = context;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
        this.isKit = isKit;
        // The inflater and the font are obtained once per adapter, not once per row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return itemCatsList.size();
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
        pos = position;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means layout attributes on the row's root element are not
            // resolved against the ListView parent.
            convertView = inflater.inflate(R.layout.list_item_school_store_vendor_cats, null);

            holder.mCatName = convertView.findViewById(R.id.txv_cat_name);
            holder.mItemsList = convertView.findViewById(R.id.lst_item);

            // The bold typeface is applied only when the row is created; recycled rows keep it
            // through the holder.
            holder.mCatName.setTypeface(fontMuseo, Typeface.BOLD);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The category is read through the shared pos field rather than the position parameter;
        // the two are equal because pos was assigned at the top of this call.
        final SchoolStoreItemsVendorCatsModelClass itemCatsModel = itemCatsList.get(pos);
        holder.mCatName.setText(itemCatsModel.getSchoolStoreCategoryName());

        // A fresh child adapter is created on every bind, so a recycled row drops the previous
        // category's items and shows only the current category's items.
        SchoolStoreVendorCatItemsAdapter schoolStoreVendorCatItemsAdapter = new SchoolStoreVendorCatItemsAdapter(mContext, activity, itemCatsModel.getSchoolStoreVendorCatItems(),isKit);
        holder.mItemsList.setAdapter(schoolStoreVendorCatItemsAdapter);

        return convertView;
    }

    public static class ViewHolder {
        public TextView mCatName;
        public NonScrollListView mItemsList;
    }
}

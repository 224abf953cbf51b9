/*
 * Lists the ordered items of one category, one row each, with image, name, a multi-line details
 * block, and the sale price in rupees. Row views are reused through a ViewHolder in the view's
 * tag. Every bind rewrites each field, including the image, so nothing from a recycled row
 * survives.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatItemsModelClass;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The ordered items of one category: image, name, brand, size, colour, quantity and the sale price.
 */
public class SchoolStoreVendorCatItemsAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<SchoolStoreItemsVendorCatItemsModelClass> itemsList = new ArrayList<>();
    public LayoutInflater inflater;
    public Typeface fontMuseo;
    /**
     * At most two decimals, trailing zeros dropped: 75.0 shows as 75 and 75.5 as 75.5.
     */
    public DecimalFormat df = new DecimalFormat("##.##");

    public SchoolStoreVendorCatItemsAdapter(Context context, Activity activity, ArrayList<SchoolStoreItemsVendorCatItemsModelClass> itemsList, boolean isKit) {
        this.mContext = context;
        this.itemsList = itemsList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsList.get(position);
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
            convertView = inflater.inflate(R.layout.list_item_school_store_vendor_cat_items, null);
            holder.mImage = convertView.findViewById(R.id.img_item);
            holder.mItemName = convertView.findViewById(R.id.txv_item_name);
            holder.mDetails = convertView.findViewById(R.id.txv_item_details);
            holder.mPrice = convertView.findViewById(R.id.txv_item_price);
            holder.mItemName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mDetails.setTypeface(fontMuseo);
            holder.mPrice.setTypeface(fontMuseo, Typeface.BOLD);
            // The holder is stored once at inflation and read back on every later reuse of the
            // row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolStoreItemsVendorCatItemsModelClass item = itemsList.get(position);
        holder.mItemName.setText(item.getItemName());
        // Brand, size and colour each add a line only when present, and the quantity line always
        // ends the block. Brand B, size M, no colour and quantity 2 gives "B\nSize: M\nQty: 2".
        StringBuilder details = new StringBuilder();
        if (Utility.isStringHasValue(item.getBrand())) {
            details.append(item.getBrand()).append("\n");
        }
        if (Utility.isStringHasValue(item.getSize())) {
            details.append("Size: ").append(item.getSize()).append("\n");
        }
        if (Utility.isStringHasValue(item.getColour())) {
            details.append("Colour: ").append(item.getColour()).append("\n");
        }
        // The quantity comes last with no newline after it, so the block never ends in a blank
        // line.
        details.append("Qty: ").append(item.getSaleQuantity());
        holder.mDetails.setText(details.toString());
        // The shown price is the model's sale price as held, formatted with df. It is not
        // multiplied by the quantity here.
        holder.mPrice.setText("Rs." + df.format(item.getSalePrice()));
        String imagePath = item.getImagePath();
        // A path that is the text "null", in any case, counts as missing just like null or empty.
        if (imagePath != null && imagePath.length() > 0 && !imagePath.equalsIgnoreCase("null")) {
            Glide.with(mContext).load(imagePath).into(holder.mImage);
        } else {
            // Clearing first stops an earlier load for this recycled view from later replacing the
            // placeholder.
            Glide.with(mContext).clear(holder.mImage);
            holder.mImage.setImageResource(R.drawable.noimage);
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView mImage;
        public TextView mItemName, mDetails, mPrice;
    }
}

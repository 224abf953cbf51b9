/*
 * Shows the subcategories of one kit as cards with a name, an item count and a purchase label, and
 * routes taps by purchase state. The kit id, kit name and assigned level from the constructor are
 * never displayed; they are forwarded as extras when a card opens the subcategory's vendor-wise
 * item screen. A card whose order is confirmed but unpaid opens the orders screen instead. Because
 * the click listener is created once per inflated view, the row index travels through the card's
 * tag, which getView rewrites on each bind.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.MySchoolStoreOrdersActivity;
import com.dalbenia.edify.activity.SchoolStoreKitCatVendorWiseItemsActivity;
import com.dalbenia.edify.model.SchoolStoreItemsCatsModel;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreKitCatsAdapter extends BaseAdapter {
     public Context mContext;
    public ArrayList<SchoolStoreItemsCatsModel> kitCatsList = new ArrayList<>();
    public LayoutInflater inflater;
    public int pos;
    public Typeface fontMuseo;
    /**
     * Forwarded unchanged as the "AssignedLevel" extra; the kit id and name travel the same way as
     * the item-group extras.
     */
    public int assignedLevel;
    public int kitId;
    public String kitName;

    public SchoolStoreKitCatsAdapter(Context mContext, ArrayList<SchoolStoreItemsCatsModel> kitCatsList, int assignedLevel, int kitId, String name) {
        this.mContext = mContext;
        this.kitCatsList = kitCatsList;
        this.assignedLevel = assignedLevel;
        this.kitId = kitId;
        this.kitName = name;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return kitCatsList.size();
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
            convertView = inflater.inflate(R.layout.grid_item_kit_cats, null);
            holder.mKitCatName = (TextView) convertView.findViewById(R.id.txv_kit_cat_name);
            holder.mItemsCount = (TextView) convertView.findViewById(R.id.txv_items_count);
            holder.mPurchased = (TextView) convertView.findViewById(R.id.txv_purchased);
            holder.mMainCV = (CardView) convertView.findViewById(R.id.cv);
            holder.mKitCatName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mItemsCount.setTypeface(fontMuseo);
            holder.mPurchased.setTypeface(fontMuseo);
            holder.mMainCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the index stored by setTag during binding, so a recycled card resolves
                    // to the row it now shows rather than to the last bound pos.
                    int pos = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreItemsCatsModel schoolStoreItemsCatsModel = kitCatsList.get(pos);
                    int isPurchased = schoolStoreItemsCatsModel.getIsPurchased();
                    int paymentModeId = schoolStoreItemsCatsModel.getPaymentModeId();
                    // Taps are routed by state. If isPurchased is 0, the vendor-wise item screen
                    // opens. If isPurchased is 1 and paymentModeId is 0, the orders screen opens.
                    // If isPurchased is 1 and paymentModeId is positive, the tap does nothing.
                    if (isPurchased == 0) {
                        Intent kitStore = new Intent(mContext, SchoolStoreKitCatVendorWiseItemsActivity.class);
                        // Required because mContext may not be an Activity, and such a context can
                        // only start an activity in a new task.
                        kitStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        kitStore.putExtra("SchoolStoreSubCategoryId", schoolStoreItemsCatsModel.getSchoolStoreSubCategoryId());
                        kitStore.putExtra("SchoolStoreSubCategoryName", schoolStoreItemsCatsModel.getSchoolStoreSubCategoryName());
                        kitStore.putExtra("AssignedLevel", assignedLevel);
                        kitStore.putExtra("SchoolStoreItemGroupId", kitId);
                        kitStore.putExtra("SchoolStoreItemGroupName", kitName);
                        mContext.startActivity(kitStore);
                    } else if (isPurchased == 1 && paymentModeId == 0) {
                        Intent mySchoolStoreOrdersActivityIntent=new Intent(mContext, MySchoolStoreOrdersActivity.class);
                        mySchoolStoreOrdersActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(mySchoolStoreOrdersActivityIntent);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on every bind so the shared listener sees this row's index.
        holder.mMainCV.setTag(pos);
        SchoolStoreItemsCatsModel schoolStoreItemsCatsModel = kitCatsList.get(pos);

        holder.mKitCatName.setText(schoolStoreItemsCatsModel.getSchoolStoreSubCategoryName());
        holder.mItemsCount.setText("(" + schoolStoreItemsCatsModel.getItemsCount() + " items)");

        int isPurchased = schoolStoreItemsCatsModel.getIsPurchased();
        int paymentModeId = schoolStoreItemsCatsModel.getPaymentModeId();
        // Example: isPurchased 1 with paymentModeId 0 gives the two-line "Order Confirmed" then
        // "Proceed For Payment" text, while paymentModeId 3 gives "Already Purchased".
        if (isPurchased == 1 && paymentModeId == 0) {
            holder.mPurchased.setText("Order Confirmed\nProceed For Payment");
        } else if (isPurchased == 1 && paymentModeId > 0) {
            holder.mPurchased.setText("Already Purchased");
        }
        // Visibility is decided separately from the text: the label is hidden only when
        // isPurchased is 0 and is shown otherwise.
        if (isPurchased == 0) {
            holder.mPurchased.setVisibility(View.GONE);
        } else {
            holder.mPurchased.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mKitCatName, mItemsCount, mPurchased;
        public CardView mMainCV;
    }
}

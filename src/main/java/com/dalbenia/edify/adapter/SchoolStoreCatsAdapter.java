/*
 * Shows store subcategories as cards with a name and an item count, and opens the subcategory's
 * item screen when a card is tapped. The click listener is attached once per inflated view, so the
 * row index it needs travels through the card's tag, which getView rewrites on every bind. The
 * purchase label in the shared card layout is always hidden here.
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
import com.dalbenia.edify.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.edify.model.SchoolStoreItemsCatsModel;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreCatsAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<SchoolStoreItemsCatsModel> kitCatsList = new ArrayList<>();
    public LayoutInflater inflater;
    public int pos;
    public Typeface fontMuseo;

    public SchoolStoreCatsAdapter(Context mContext, ArrayList<SchoolStoreItemsCatsModel> kitCatsList) {
        this.mContext = mContext;
        this.kitCatsList = kitCatsList;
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
            // Hidden once at inflation and never shown by this adapter, so recycled rows keep it
            // hidden.
            holder.mPurchased.setVisibility(View.GONE);
            holder.mMainCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the boxed row index set during binding. Reading it here,
                    // rather than the pos field, gives the row that was actually tapped, since pos
                    // only holds the last bound position.
                    int pos = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreItemsCatsModel schoolStoreItemsCatsModel = kitCatsList.get(pos);

                    Intent schoolStore = new Intent(mContext, SchoolStoreIndividualItemCatsActivity.class);
                    // Needed because mContext may not be an Activity, and starting an activity
                    // from another kind of context requires a new task.
                    schoolStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    schoolStore.putExtra("SchoolStoreSubCategoryId", schoolStoreItemsCatsModel.getSchoolStoreSubCategoryId());
                    schoolStore.putExtra("SchoolStoreSubCategoryName", schoolStoreItemsCatsModel.getSchoolStoreSubCategoryName());
                    mContext.startActivity(schoolStore);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run on every bind, recycled or not, so the shared listener resolves this row's
        // index.
        holder.mMainCV.setTag(pos);
        SchoolStoreItemsCatsModel schoolStoreItemsCatsModel = kitCatsList.get(pos);

        holder.mKitCatName.setText(schoolStoreItemsCatsModel.getSchoolStoreSubCategoryName());
        // Example: an items count of 12 gives the text "(12 items)".
        holder.mItemsCount.setText("(" + schoolStoreItemsCatsModel.getItemsCount() + " items)");

        return convertView;
    }

    public static class ViewHolder {
        public TextView mKitCatName, mItemsCount, mPurchased;
        public CardView mMainCV;
    }
}
